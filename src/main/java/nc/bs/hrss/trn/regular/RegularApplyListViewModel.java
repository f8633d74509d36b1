package nc.bs.hrss.trn.regular;

import com.bstek.dorado.data.ParameterSet;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.trn.TRNDelegator;

/**
 * 转正申请列表页面
 *
 */
public class RegularApplyListViewModel extends UFViewModel {
	public static class RegularApplyListButtonFactory extends ButtonFactory {
		public RegularApplyListButtonFactory() {
			final String[][] buttons = {
					{"new", "增加", null, "onNew", "new.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000002")},
					{"browse", "浏览", null, "onBrowse", "detail.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000004")},
					{"delete", "删除", null, "onDelete", "delete.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000006")},
					{"attachment", "附件", null, "onAttachment", "viewAttachment.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000007")}
			};
			strButtonInfos = buttons;
		}
	}
	
	/**
	 * 初始化单据状态，构建按钮工厂实例以及根据按钮工厂所得的按钮信息实例化全部按钮，设置可用按钮，并添加到单据状态中
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory) {
		// The incoming factory is replaced by this page's own.
		super.initBillState(new RegularApplyListButtonFactory());

		final BillState billState = new BillState("init");
		billState.setEnableBtns(new String[]{"new", "browse", "delete", "attachment"});
		addBillState(billState);
	}
	
	/**
	 * 删除转正申请
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void onDelete(ParameterSet parameters, ParameterSet outParameters) throws Exception{
    	String headPK = parameters.getString("PARA_HEAD_PK");
    	String billCode = parameters.getString("PARA_BILL_CODE");
    	
    	// The code is restored before the delete, and only under automatic numbering.
    	if (TrnBillCoder.isBillCodeAutoGenerate(RegularApplyViewModel.PARA_BILL_CODE_FETCH_MODE)) {
        	TrnBillCoder.restoreTrnBillCode(RegularApplyViewModel.TRN_BILL_TYPE, billCode);
    	}

    	TRNDelegator.getRegularappl().deleteRegularapplH(TRNDelegator.getRegularappl().findRegularapplHByPrimaryKey(headPK));
	}
}
