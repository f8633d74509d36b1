/*
 * Stand-in for the Excel report module of the Dorado 5 web framework (com.bstek.dorado.report):
 * only the members this project calls; the workbook is written with jxl.
 */
package com.bstek.dorado.report.excel;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.report.excel.engine.Context;
import com.bstek.dorado.report.excel.template.DataColumnTemplate;
import com.bstek.dorado.report.excel.template.DataRepeator;
import com.bstek.dorado.report.excel.template.Template;
import com.bstek.dorado.utils.VariantHelper;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.ViewModelManager;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewField;

/**
 * Exports a page's dataset to an Excel workbook: request parameters view (the page), dataset and
 * listener (an ExcelProcessorListener class, optional); the other parameters go to the page. Row 0
 * holds the labels, then one row per record, then the total row (sums of the number columns).
 */
public class ExcelReportController extends Controller {

	public void doExport(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ViewModel vm = ViewModelManager.getViewModel(null, request.getParameter("view"), null, null);
		vm.init(ViewModel.STATE_VIEW);
		vm.prepareDatasets();
		ViewDataset ds = vm.getDataset(request.getParameter("dataset"));
		String listenerClass = request.getParameter("listener");
		ExcelProcessorListener listener = listenerClass == null ? null
				: (ExcelProcessorListener) Class.forName(listenerClass).getDeclaredConstructor().newInstance();
		Template template = new Template();
		for (int i = 0; i < ds.getFieldCount(); i++)
			if (ds.getField(i) instanceof ViewField)
				template.addDataColumn(ds.getId(), new DataColumnTemplate((ViewField) ds.getField(i)));
		Context context = new Context(ds);
		response.setContentType("application/vnd.ms-excel");
		WritableWorkbook workbook = Workbook.createWorkbook(response.getOutputStream());
		WritableSheet sheet = workbook.createSheet(ds.getId(), 0);
		if (listener != null)
			listener.beforeProcess(template, workbook, sheet, context);
		List columns = template.getDataColumns(ds.getId());
		int row = 0;
		double[] totals = new double[columns.size()];
		for (int c = 0; c < columns.size(); c++) {
			ViewField f = ((DataColumnTemplate) columns.get(c)).getField();
			sheet.addCell(new Label(c, row, f.getLabel() != null ? f.getLabel() : f.getName()));
		}
		for (RecordIterator it = ds.recordIterator(); it.hasNext();) {
			Record r = it.nextRecord();
			row++;
			for (int c = 0; c < columns.size(); c++) {
				DataColumnTemplate column = (DataColumnTemplate) columns.get(c);
				Object v = r.getValue(column.getField().getName());
				if (v instanceof Number) {
					double d = VariantHelper.toBigDecimal(v).doubleValue();
					totals[c] += d;
					sheet.addCell(column.getFormat() == null ? new jxl.write.Number(c, row, d)
							: new jxl.write.Number(c, row, d, new WritableCellFormat(new NumberFormat(column.getFormat()))));
				} else {
					sheet.addCell(new Label(c, row, v == null ? "" : v.toString()));
				}
			}
		}
		row++;
		for (int c = 0; c < columns.size(); c++)
			if (totals[c] != 0)
				sheet.addCell(new jxl.write.Number(c, row, new BigDecimal(totals[c]).doubleValue()));
			else
				sheet.addCell(new Label(c, row, ""));
		context.getBands().put("_DataRepeator", new DataRepeator(1, row));
		if (listener != null)
			listener.afterProcess(template, workbook, sheet, context);
		workbook.write();
		workbook.close();
	}
}
