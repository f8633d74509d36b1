/*
 * Drives the list page for transfer applications of bill type BJ. The nested factory declares four
 * buttons, and initBillState registers an "init" state that enables all of them. onDelete takes a
 * head key and a bill code from the client. When codes are generated automatically under scheme
 * HRSMBJ01, it hands the code back to TrnBillCoder and then deletes the bill found by that key. At
 * dataset setup, every transfer type record gets a valid flag of "Y" or "N", depending on whether
 * any transfer items load for it.
 */
package nc.bs.hrss.trn.transfer;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.trn.TRNDelegator;

/**
 * 调配申请的列表viewModel
 * 单据类型为：BJ
 */
public class TransferApplyListViewModel extends UFViewModel {

    public static class TransferApplyListButtonFactory extends ButtonFactory{
        public TransferApplyListButtonFactory(){
            // Each row gives a button id, a name, an empty slot, the handler method name (onDelete
            // below serves "delete"), an icon file and a caption from the hrss_trn resource
            // bundle.
            String[][] buttons = {
                    {"new", "增加", null, "onNew", "new.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000081")/*增加*/},
                    {"browse", "浏览", null, "onBrowse", "detail.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000004")/*浏览*/},
                    {"delete", "删除", null, "onDelete", "delete.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000006")/*删除*/},
                    {"attachment", "附件", null, "onAttachment", "viewAttachment.gif", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000007")/*附件*/}
            };
            // The ids stored in the inherited strButtonInfos are the names that initBillState
            // enables.
            strButtonInfos = buttons;
        }
    }
    /**
     * The factory argument is not used: the list factory is always handed to the base class.
     */
    @Override
    protected void initBillState(ButtonFactory factory) {
        // 使用列表按钮工厂初始化按钮资源
        super.initBillState(new TransferApplyListButtonFactory());

        // 初始状态下启用全部四个按钮
        BillState bs = new BillState("init");
        // These names must match the ids in TransferApplyListButtonFactory, or the buttons stay
        // disabled in the init state.
        bs.setEnableBtns(new String[]{"new", "browse", "delete", "attachment"});
        this.addBillState(bs);
    }

    /**
     * 删除单据头
     * @param in
     * @param out
     * @throws Exception
     */
    public void onDelete(ParameterSet in, ParameterSet out) throws Exception{
        String headPK = in.getString("PARA_HEAD_PK");
        String billCode = in.getString("PARA_BILL_CODE");
        // Only automatically generated codes go back to the numbering scheme; a hand-typed code is
        // left alone. HRSMBJ01 and BJ are the same values as the constants in
        // TransferApplyViewModel.
        if(TrnBillCoder.isBillCodeAutoGenerate("HRSMBJ01")){
            TrnBillCoder.restoreTrnBillCode("BJ", billCode);
        }
        // The bill is first looked up by its head key, and that loaded bill is what gets deleted;
        // the code has already been handed back by this point.
        TRNDelegator.getStapplybH().deleteStapplybH(
                TRNDelegator.getStapplybH().findBillInfByMainPK(headPK));
    }
    
    /**
     * 初始化数据集
     */
    @Override
    protected void initDatasets() throws Exception {
    	// 获取调配类型数据集
    	Dataset dsSttype = getDataset("dsSttype");
    	// A page with no dsSttype dataset skips the validity marking.
    	if(null == dsSttype) return;
    	dsSttype.load();
    	dsSttype.moveFirst();
    	// 循环调配类别，加载每种类别下的调配明细项dsTransItem，根据加载结果是否为空，设置调配类别数据集中valid标记。
    	while(!dsSttype.isLast()) {
    		// One dsTransItem dataset is reused for each type, so it is cleared first; otherwise
    		// items from the previous type would count toward this one.
    		Dataset dsTransItem = getDataset("dsTransItem");
    		dsTransItem.clear();
    		dsTransItem.parameters().setString("PARA_PK_STTYPE", 
    				dsSttype.getString("pk_defdoc"));
    		dsTransItem.load();
    		// A type with zero possible item records is marked "N", and any other count gives "Y".
    		dsSttype.setString("valid", 0 == dsTransItem.getPossibleRecordCount() ? "N" : "Y");
    		dsSttype.moveNext();
    	}
    	// Rewinds so later consumers start from the first transfer type.
    	dsSttype.moveFirst();
    	
    }
}
