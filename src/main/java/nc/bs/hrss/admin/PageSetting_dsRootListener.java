/*
 * Fills the root dataset of the page settings before it loads. It inserts two fixed page records,
 * each with a fixed key and a localized display name taken from the hrss_admin resources.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import nc.bs.ml.NCLangResOnserver;

/**
 * 页面设置根节点数据集监听
 */
public class PageSetting_dsRootListener extends AbstractDatasetListener{
	/**
	 * 装载数据时，临时构造根节点数据
	 */
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		// Each insertRecord adds a new record, and the setString calls after it fill that record.
		dataset.insertRecord();
		dataset.setString("PK_HRSS_PAGES", "HRSSPAGE00000000E002");
		dataset.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000000"));
		
		dataset.insertRecord();
		dataset.setString("PK_HRSS_PAGES", "HRSSPAGE00000000E004");
		dataset.setString("DISP_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000001"));
		
		return true;
	}
}
