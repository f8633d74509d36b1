package nc.bs.hrss.trn.dimission;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.trn.TRNDelegator;

/**
 * 离职申请列表页面
 *
 */
public class DimissionApplyListViewModel extends UFViewModel {
	/**
	 * Each row holds the button id, a caption, an empty slot, the handler method name, an icon and
	 * a localized text; "onDelete" matches the method of that name in this class.
	 */
	public static class DimissionApplyListButtonFactory extends ButtonFactory {

		public DimissionApplyListButtonFactory() {
			final String[][] buttons = {
					{"new", "增加", null, "onNew", "new.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000008")},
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
		// The argument is ignored, so this page always uses its own factory.
		super.initBillState(new DimissionApplyListButtonFactory());

		final BillState billState = new BillState("init");
		billState.setEnableBtns(new String[]{"new", "browse", "delete", "attachment"});
		addBillState(billState);
	}
	
	/**
	 * 删除离职申请
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	public void onDelete(ParameterSet parameters, ParameterSet outParameters) throws Exception{
    	String headPK = parameters.getString("PARA_HEAD_PK");
    	String billCode = parameters.getString("PARA_BILL_CODE");
    	
    	// A code is returned only when the resignation fetch parameter says codes are generated,
    	// and this happens before the delete.
    	if (TrnBillCoder.isBillCodeAutoGenerate(DimissionApplyViewModel.PARA_BILL_CODE_FETCH_MODE)) {
        	TrnBillCoder.restoreTrnBillCode(DimissionApplyViewModel.TRN_BILL_TYPE, billCode);
    	}

    	TRNDelegator.getStapplybH().deleteStapplybH(TRNDelegator.getStapplybH().findBillInfByMainPK(headPK));
	}
	
	/**
	 * 加载离职类型列表，并按是否有转换项目标记各类型是否可用
	 */
	@Override
	protected void initDatasets() throws Exception {
		Dataset dsSttype = (Dataset) getDataset("dsSttype");
        if (null == dsSttype) {
        	return;
        }
        dsSttype.load();
        
        dsSttype.moveFirst();
        while (!dsSttype.isLast()) {
            Dataset dsTransItem = (Dataset) getDataset("dsTransItem");
            dsTransItem.clear();
            // Each type's pk_defdoc filters the transfer items; a type whose load finds zero items
            // gets valid "N", otherwise "Y".
            dsTransItem.parameters().setString("PARA_PK_STTYPE", dsSttype.getString("pk_defdoc"));
            dsTransItem.load();
            dsSttype.setString("valid", 0 == dsTransItem.getPossibleRecordCount() ? "N" : "Y");
            dsSttype.moveNext();
        }
        // Leaves the cursor on the first type after the walk.
        dsSttype.moveFirst();
	}
}
