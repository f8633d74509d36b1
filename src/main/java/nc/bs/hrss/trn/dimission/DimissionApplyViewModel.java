/*
 * Drives the resignation application edit page on TrnViewModel, supplying the fetch parameter, the
 * bill type "BK" and the head VO class that the base class asks for. newApplyInit prepares a new
 * head record: it locks fields, prefills the flag and the date and, when numbering is automatic,
 * the bill number. afterInit then points two reference dropdowns at their pages. The two constants
 * are also read by the list page's onDelete, so creating and deleting a bill follow the same
 * numbering rule.
 */
package nc.bs.hrss.trn.dimission;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.dropdown.CustomDropDown;
import com.bstek.dorado.view.data.ViewField;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.hrss.trn.TrnViewModel;
import nc.vo.hrsm.hrsm_301.StapplybBHVO;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

/**
 * 离职申请页面
 *
 */
public class DimissionApplyViewModel extends TrnViewModel {
	/**
	 * Shared with DimissionApplyListViewModel.onDelete, which restores codes under the same rule.
	 */
	public static final String PARA_BILL_CODE_FETCH_MODE = "HRTMBK01";
	public static final String TRN_BILL_TYPE = "BK";
	
	@Override
	public String getBillCodeFetchPara(){
		return DimissionApplyViewModel.PARA_BILL_CODE_FETCH_MODE;
	}

	@Override
	public String getBillType() {
		return DimissionApplyViewModel.TRN_BILL_TYPE;
	}

	public String getBusiType() {
		return null;
	}

	@Override
	public Class<? extends SuperVO> getHeadClass() {
		return StapplybBHVO.class;
	}

	protected void initBodyTabCodes() {
		return;
	}
	
	@Override
	protected void newApplyInit() throws Exception {
		UFDataset dsHead = (UFDataset) getDataset(getHeadDataSetId());
		// Fields are locked before the insert, so the new record starts with them read-only and
		// without validators.
		setReadOnlyFields(dsHead);
		
		Record rec = dsHead.insertRecord();
		// A new application starts with isin set to the character 'N' and today's date as its
		// application date.
		rec.setValue("isin", 'N');
		rec.setValue("dappldate", new UFDate());
		
    	// With automatic numbering, the fetched code is written and the field is locked so the
    	// user cannot overwrite it.
    	if (TrnBillCoder.isBillCodeAutoGenerate(this.getBillCodeFetchPara())) {
    		rec.setValue("vbillno", TrnBillCoder.fetchTrnBillCode(this.getBillType()));
    		ViewField vf = (ViewField) dsHead.getField("vbillno");
    		vf.setReadOnly(true);
    	}
    	// Fired after every default is set, so listeners see the completed record.
    	dsHead.fireAfterLoadData();
	}
	
	@Override
	protected void setReadOnlyFields(Dataset dsHead){
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "bpreform");
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_proposer_showname");
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_currcorp_showname");
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "deffectdate");
		
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_sttype_showname");
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "dappldate");
	}
	
	/**
	 * 初始化完毕后，为业务类型、新人员类别参照绑定参照类型
	 */
	@Override
	public void afterInit() throws Exception {
		super.afterInit();
		
		CustomDropDown drBusiType = (CustomDropDown) getControl("CustomDropDown_Dataset_head_pk_businesstype_showname");
		// Each dropdown is configured only if the page defines it.
		if (null != drBusiType) {
			drBusiType.setPath("../ref.show.d?refcode=<nc.bs.hrss.ref.RefBusiTypeForBusinessGrid>&busiprop=6023");
		}

		CustomDropDown drNewPsncl = (CustomDropDown) getControl("CustomDropDown_dsAppendix_newpk_psncl_showname");
		if (null != drNewPsncl) {
			drNewPsncl.setPath("../ref.show.d?refcode=人员类别&psnclscopefrom=2&psnclscopeto=4");
		}
	}
}
