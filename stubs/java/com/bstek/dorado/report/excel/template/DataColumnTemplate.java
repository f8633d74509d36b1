/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel.template;

import com.bstek.dorado.view.data.ViewField;

/** A data column of an export: the field it shows and its number format. */
public class DataColumnTemplate {

	private final ViewField field;
	private String format;

	public DataColumnTemplate(ViewField field) {
		this.field = field;
	}

	public ViewField getField() {
		return field;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
