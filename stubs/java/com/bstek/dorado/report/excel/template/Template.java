/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The layout of an export: the data columns of each dataset, in sheet column order. */
public class Template {

	private final Map<String, List<DataColumnTemplate>> dataColumns = new HashMap<String, List<DataColumnTemplate>>();

	public void addDataColumn(String datasetId, DataColumnTemplate column) {
		dataColumns.computeIfAbsent(datasetId, k -> new ArrayList<DataColumnTemplate>()).add(column);
	}

	public List getDataColumns(String datasetId) {
		List<DataColumnTemplate> list = dataColumns.get(datasetId);
		return list == null ? new ArrayList<DataColumnTemplate>() : list;
	}
}
