/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import com.bstek.dorado.report.excel.engine.Context;
import com.bstek.dorado.report.excel.template.Template;

/** Plugs into an export: called before the data cells are written and after. */
public interface ExcelProcessorListener {

	void beforeProcess(Template template, WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception;

	void afterProcess(Template template, WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception;
}
