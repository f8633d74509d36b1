/*
 * Fills the manager report dataset with a fixed list of four department reports before its load
 * runs.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import nc.bs.ml.NCLangResOnserver;

public class NavigateManager_dsManagerRptListener extends AbstractDatasetListener {
	/**
	 * The loop runs once, inserting DeptRpt001 to DeptRpt004 with DISP_SEQ 1 to 4 and names taken
	 * from language resources HRSS-NAVIGATE-000024 to 000027.
	 */
	@Override
	public boolean beforeLoadData(Dataset dsManagerRpt) throws Exception {
		// 加入条目
		for (int i = 0; i < 1; i++) {
			// RPT_ID, DISP_NAME, PAGE_URL, DISP_SEQ
			Record rec = dsManagerRpt.insertRecord();
			rec.setString("RPT_ID", "DeptRpt001");
			rec.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000024"));
			// Each PAGE_URL is the RPT_ID as a JSP under /report/dept, e.g. DeptRpt001 maps to
			// /report/dept/DeptRpt001.jsp.
			rec.setString("PAGE_URL", "/report/dept/DeptRpt001.jsp");
			rec.setLong("DISP_SEQ", 1);
			
			rec = dsManagerRpt.insertRecord();
			rec.setString("RPT_ID", "DeptRpt002");
			rec.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000025"));
			rec.setString("PAGE_URL", "/report/dept/DeptRpt002.jsp");
			rec.setLong("DISP_SEQ", 2);
			
			rec = dsManagerRpt.insertRecord();
			rec.setString("RPT_ID", "DeptRpt003");
			rec.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000026"));
			rec.setString("PAGE_URL", "/report/dept/DeptRpt003.jsp");
			rec.setLong("DISP_SEQ", 3);
			
			rec = dsManagerRpt.insertRecord();
			rec.setString("RPT_ID", "DeptRpt004");
			rec.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000027"));
			rec.setString("PAGE_URL", "/report/dept/DeptRpt004.jsp");
			rec.setLong("DISP_SEQ", 4);
		}
		
		// False is what the framework receives from this hook once the four records are in place.
		return false;
	}
	
}
