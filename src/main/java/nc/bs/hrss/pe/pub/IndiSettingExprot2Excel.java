/*
 * Post-processes a Dorado Excel export of indicator weights through the report listener's before
 * and after hooks. Before rendering, each data column takes its view field's format. After
 * rendering, every numeric cell in a weight-like column is rebuilt with a percent or four-decimal
 * format. A cell is written as NaN when the class named in the cell to its left is flagged not to
 * show, and cells from the repeater's last row on get a yellow fill. The show flags come from one
 * query keyed by the request parameter pk_pe_doc, and columns 0 and 1 are then merged over runs of
 * equal text inside the repeater rows.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.report.excel.ExcelProcessorListener;
import com.bstek.dorado.report.excel.engine.Context;
import com.bstek.dorado.report.excel.template.DataColumnTemplate;
import com.bstek.dorado.report.excel.template.DataRepeator;
import com.bstek.dorado.report.excel.template.Template;
import com.bstek.dorado.view.data.ViewField;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.NumberCell;
import jxl.biff.DisplayFormat;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFBoolean;

public class IndiSettingExprot2Excel implements ExcelProcessorListener{
	
	/**
	 * Matches upper-cased names such as EVA_WEIGHT or EVA_WEIGHT12, but not EVA_WEIGHT_A, because
	 * the trailing digits are optional and nothing else may follow.
	 */
	private static final String VALIDATE_PATTERN = "^EVA_WEIGHT\\d*$";

	@Override
	public void afterProcess(Template template, WritableWorkbook workbook,
			WritableSheet sheet, Context context) throws Exception {
		
		Map bandMap=context.getBands();
	    DataRepeator repeator=(DataRepeator)bandMap.get("_DataRepeator");
	    int firstRow = repeator.getFirstRow();
	    int lastRow = repeator.getLastRow();
	    
		 DoradoContext dc=DoradoContext.getContext();
         // Only the exact string "1" selects percent output in createCell; null or any other value
         // gives four decimals.
         String weightStyle=(String)dc.getParameter("weightStyle");
         Map<String,UFBoolean> map=showWeigth();
    	
    	List dataColumns=template.getDataColumns(context.getDefaultDataset().getId());
        int l = dataColumns.size();
        // The data column index i is used directly as the sheet column index, so data columns must
        // start at sheet column 0 in template order.
        for (int i=0;i<l;i++) {
        	// Reset for each column. It becomes true when row j equals the repeater's last row and
        	// stays true for any later numeric cells in that column.
        	boolean isLastRow =false;
        	DataColumnTemplate dataColumn=(DataColumnTemplate)dataColumns.get(i);
			ViewField field = dataColumn.getField();
			if (field != null) {
				String label = field.getName().toUpperCase();
				// indexOf is a substring test, so "#.##", "#.####" and "#.##%" all qualify. A
				// column whose upper-cased name fits VALIDATE_PATTERN qualifies even without such
				// a format.
				if ((field.getFormat() != null && field.getFormat().indexOf(
						"#.##") != -1)
						|| isMatch(label)) {
					// 遍历该列所有单元格
					int rows = sheet.getRows();
					for (int j = 0; j < rows; j++) {
						Cell c = sheet.getCell(i, j);
						if (c instanceof NumberCell) {
							NumberCell nc = (NumberCell) c;
							if (lastRow==j) {
								isLastRow=true;
							}
							// Only numeric cells are rebuilt. Text cells such as headers keep
							// their rendered form.
							sheet.addCell(createCell(i, j, weightStyle, nc.getValue(),isLastRow,map,sheet));
						}
					}
				}
			}
        }
        // Runs only after all cells are rewritten, so merging sees the final cell contents.
        mergeGroupCells(sheet, 0, firstRow, lastRow);
        mergeGroupCells(sheet, 1, firstRow, lastRow);
		
	}
	
	//获得指定文件是否展示权重
	private Map<String,UFBoolean> showWeigth(){
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Maps each class docname to its show_flag. When two rows share a name, the later row in
		// eva_turn order wins, because put overwrites.
		Map<String,UFBoolean> map = new HashMap<String,UFBoolean>();
        try {
            persist = PersistenceManager.getInstance();
            Connection conn = persist.getJdbcSession().getConnection();
            StringBuilder sql = new StringBuilder(64);
            	sql.append("select pk_defdoc as pk," +
        				"doccode as code," +
        				"docname as name," +
        				"eva_turn as eva_turn," +
        				"weight as weight," +
        				"edit_flag as edit_flag," +
        				"show_flag as show_flag from");
        		
        		sql.append(" pe_doc_evacls pde");
        		sql.append(" inner join pe_eva_class pec on pde.pk_pe_evaclass = pec.pk_pe_evaclass");
        		sql.append(" inner join bd_defdoc bd on pec.pk_cls_docdef = bd.pk_defdoc");
        		sql.append(" inner join pe_document pd on pd.pk_pe_doc = pde.pk_pe_doc ");
        		sql.append(" left join bd_corp bc on pec.pk_corp = bc.pk_corp");
        		// Only documents with eva_definish Y in either case count. Otherwise the map stays
        		// empty and every weight is shown.
        		sql.append(" where (pd.eva_definish = 'Y' or pd.eva_definish = 'y')");
        		sql.append(" and pde.pk_pe_doc=? order by eva_turn ");
            pstmt = conn.prepareStatement(sql.toString());
            DoradoContext context = DoradoContext.getContext();
            String pk_pe_doc = (String) context.getParameter("pk_pe_doc");
			pstmt.setString(1, pk_pe_doc);
            rs = pstmt.executeQuery();
            while(rs.next()){
            	map.put(rs.getString("name"),UFBoolean.valueOf(rs.getString("show_flag")));
            }
        } catch (Exception e) {
        	Logger.error(e);
        }finally{
            if(null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e); }
            if(null != pstmt) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
            if(null != persist) persist.release();
        }
		return map;
		
	}
	/**
	 * The show flag is looked up by the text of the cell one column to the left, and text missing
	 * from the map keeps show true. With weightStyle "1", a value of 25 becomes 0.25 under the
	 * 0.00% format and shows as 25.00%. Otherwise 0.25 shows as 0.2500. A hidden weight becomes
	 * NaN in either style.
	 */
	private static WritableCell createCell(int i, int j, String weightStyle,
			double value,boolean isLastRow,Map<String,UFBoolean> map,WritableSheet sheet) {
		boolean show = true;
    	Cell c=sheet.getCell(i-1, j);
    	if (c!=null&&c.getContents()!=null) {
    		String content=c.getContents();
    		UFBoolean isShow=map.get(content);
    		if (isShow!=null) {
    			show=isShow.booleanValue();
    		}
    	}
		WritableCell wCell;
		DisplayFormat displayFormat = null;
		if ("1".equals(weightStyle)) {
			displayFormat = NumberFormats.PERCENT_FLOAT;
			value /= 100.0;
		} else
			displayFormat = new NumberFormat("0.0000");
		if (!show) {
			value=Double.NaN;
		}
		WritableCellFormat wcfF = new WritableCellFormat(displayFormat);
		wCell = new jxl.write.Number(i, j, value, wcfF);
		//区分合计行样式
		try {
			if (isLastRow) {
				wcfF.setBackground(Colour.VERY_LIGHT_YELLOW);
			}
			// Every rebuilt cell gets a thin border. A WriteException from the border or
			// background is logged and the cell is still returned.
			wcfF.setBorder(Border.ALL, BorderLineStyle.THIN);
		} catch (WriteException e) {
			Logger.error(e);
		}
		return wCell;
	}

	private static final boolean isMatch(String label) {
		Pattern p = Pattern.compile(VALIDATE_PATTERN);
		if (label == null) {
			return false;
		} else {
			Matcher m = p.matcher(label);
			return m.matches();
		}
	}
	/**
	 * Compares each row's text with the row above and counts the run of equal texts. When the text
	 * changes, rows rowIndex-lastEqualRowCount to rowIndex-1 are merged. Example: firstRow 5, row
	 * 4 "X", and rows 5 to 7 "A", "A", "B". Row 5 differs from row 4 and merges 4..4. Row 6 raises
	 * the count to 2. Row 7 differs and merges rows 5..6.
	 */
	private static void mergeGroupCells(WritableSheet sheet,
			int groupColIndex, int firstRowIndex, int lastRowIndex)
	throws Exception
	{
		int lastEqualRowCount = 1;
		for (int rowIndex = firstRowIndex; rowIndex <=lastRowIndex; rowIndex++) {
			Cell cell1 = sheet.getCell(groupColIndex, rowIndex);
			Cell cell2 = sheet.getCell(groupColIndex, rowIndex-1);
			String content1 = cell1.getContents();
			String content2 = cell2.getContents();
			if (content1.equals(content2)) {
				lastEqualRowCount++;
			}else {
				sheet.mergeCells(groupColIndex, rowIndex-lastEqualRowCount, groupColIndex, rowIndex-1);
				lastEqualRowCount=1;
			}
		}
	}
	/**
	 * Copies each view field's format onto its column template, so numbers render with the field's
	 * pattern. Columns without a field keep their template format.
	 */
	@Override
	public void beforeProcess(Template template, WritableWorkbook workbook,
			WritableSheet sheet, Context context) throws Exception {
		 List dataColumns=template.getDataColumns(context.getDefaultDataset().getId());
	        int l = dataColumns.size();
	        for (int i=0;i<l;i++) {
	            DataColumnTemplate dataColumn=(DataColumnTemplate)dataColumns.get(i);
	            ViewField field = dataColumn.getField();
	            if(field != null)
	                dataColumn.setFormat(field.getFormat());
	        }
		
	}

}
