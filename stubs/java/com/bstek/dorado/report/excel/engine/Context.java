/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel.engine;

import java.util.HashMap;
import java.util.Map;

import com.bstek.dorado.data.Dataset;

/** One export run: the dataset exported and the bands written (by name). */
public class Context {

	private final Dataset defaultDataset;
	private final Map<String, Object> bands = new HashMap<String, Object>();

	public Context(Dataset defaultDataset) {
		this.defaultDataset = defaultDataset;
	}

	public Dataset getDefaultDataset() {
		return defaultDataset;
	}

	public Map getBands() {
		return bands;
	}
}
