/*
 * Sets up the management page: the person-mapping tab is shown only to the group corp '0001'.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.view.control.tabset.TabSet;

import nc.bs.hrss.utils.HrssSessionUtils;

import org.marmot.nc.view.NcViewModel;

/**
 * 页面设置，选项卡初始化
 */
public class ManagePageViewModel extends NcViewModel {
	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
	}
	
	@Override
	protected void initControls() throws Exception {
		super.initControls();
		// The base controls are built first, so the tabset exists when its tab is looked up.
		TabSet tabsetManage = (TabSet)getControl("tabsetManage");
		// 只有集团可以管理人员映射关系
		tabsetManage.getTab("tabPsnMapManage").setVisible("0001".equals(HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_CORP")));
	}
}
