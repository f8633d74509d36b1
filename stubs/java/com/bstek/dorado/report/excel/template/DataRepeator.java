/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel.template;

/** The band of repeated data rows: its first row and its last (the total row). */
public class DataRepeator {

	private final int firstRow;
	private final int lastRow;

	public DataRepeator(int firstRow, int lastRow) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}
}
