/*
 * Before the root dataset loads, inserts one record with a fixed PK_HRSS_PSNMAP value and a
 * localized DISP_NAME, then returns true.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import nc.bs.ml.NCLangResOnserver;

public class PsnMapManage_dsRootListener extends AbstractDatasetListener {

	public boolean beforeLoadData(Dataset dataset) throws Exception{
		dataset.insertRecord();
		dataset.setString("PK_HRSS_PSNMAP", "00000000000000000000");
		dataset.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000050"));
		
		return true;
	}
	
}
