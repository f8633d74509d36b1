/*
 * Drives the regularization application edit page on TrnViewModel, supplying fetch parameter
 * "HR_RM005", bill type "BA" and the head VO class. The new-head setup matches the resignation
 * page, apart from which fields are locked and prefilled. toBillAggVO builds the aggregate by
 * reloading the body rows for the current head. For a new bill, initAppendixDataset copies the
 * probation dates from the contract. afterInit binds two reference dropdowns, and isNeedApprove
 * always reports that approval is required.
 */
package nc.bs.hrss.trn.regular;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.dropdown.CustomDropDown;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewField;

import java.lang.reflect.Array;
import java.util.List;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.hrss.trn.TrnViewModel;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.vo.hi.hi_410.RegularApplyExAggVO;
import nc.vo.hi.hi_410.RegularapplHVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

/**
 * 转正申请页面
 *
 */
public class RegularApplyViewModel extends TrnViewModel {
	/**
	 * Also read by RegularApplyListViewModel.onDelete, so both pages apply one numbering rule.
	 */
	public static final String PARA_BILL_CODE_FETCH_MODE = "HR_RM005";	// 转正单据号获取规则
	public static final String TRN_BILL_TYPE = "BA";
	
	@Override
	public String getBillCodeFetchPara(){
		return RegularApplyViewModel.PARA_BILL_CODE_FETCH_MODE;
	}

	@Override
	public String getBillType() {
		return RegularApplyViewModel.TRN_BILL_TYPE;
	}

	public String getBusiType() {
		return null;
	}

	@Override
	public Class<? extends SuperVO> getHeadClass() {
		return RegularapplHVO.class;
	}

	protected void initBodyTabCodes() {
		return;
	}
	
	@Override
	public AggregatedValueObject toBillAggVO() throws Exception {
		Dataset dsHead = (Dataset) getDataset(this.getHeadDataSetId());
        Record record = dsHead.getCurrent();
        // Stays null, and null is returned, when the head dataset has no current record.
        RegularApplyExAggVO aggvo = null;
        if (record != null) {
            SuperVO vo = toSuperVO(record);
            aggvo = new RegularApplyExAggVO();
            aggvo.setParentVO(vo);
            
            ViewDataset dsBody = (ViewDataset) this.getDataset("dsBody");
            dsBody.clear();
            // The body rows are reloaded for this head key each time rather than taken from what
            // the page already holds.
            dsBody.parameters().setString("PARA_PK_HEAD", vo.getPrimaryKey());
            dsBody.setAutoLoadData(true);
            dsBody.load();
            List bodyVOs = dsBody.toDO();
            Class bodyClass = dsBody.getObjectClazz();
            // A zero-length array of the body dataset's own class makes toArray return an array of
            // that runtime type, which the cast to SuperVO[] needs; an empty list yields that
            // empty array.
            SuperVO[] vos = (SuperVO[]) Array.newInstance(bodyClass, 0);
            vos = (SuperVO[]) bodyVOs.toArray(vos);
            aggvo.setChildrenVO(vos);
        }
        return aggvo;
    }
	
	@Override
	protected void newApplyInit() throws Exception {
		UFDataset dsHead = (UFDataset) getDataset(getHeadDataSetId());
		// Only the applicant and the application date are locked, fewer fields than on the
		// resignation page.
		setReadOnlyFields(dsHead);
		
		Record rec = dsHead.insertRecord();
		// The application date defaults to today.
		rec.setValue("dapplydate", new UFDate());
		
    	// With automatic numbering, the fetched code is written and the field is locked against
    	// edits.
    	if (TrnBillCoder.isBillCodeAutoGenerate(this.getBillCodeFetchPara())) {
    		rec.setValue("vbillno", TrnBillCoder.fetchTrnBillCode(this.getBillType()));
    		ViewField vf = (ViewField) dsHead.getField("vbillno");
    		vf.setReadOnly(true);
    	}
    	// Fired last, so listeners see the filled record.
    	dsHead.fireAfterLoadData();
	}
	
	@Override
	protected void setReadOnlyFields(Dataset dsHead){
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "userid_showname");
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "dapplydate");
	}
	
    /**
     * 附表信息初始化
     * 新单据时，以劳动合同的试用期起止日期作为默认的开始、结束日期
     */
	@Override
	protected void initAppendixDataset() throws Exception {
		super.initAppendixDataset();
		
		Dataset dsAppendix = (Dataset) getDataset("dsAppendix");
		if (null == dsAppendix) {
			return;
		}

		Dataset dsFixedPsnInfo = (Dataset) getDataset("dsFixedPsnInfo");
		if (null == dsFixedPsnInfo) {
			return;
		}
		
		// A missing or empty pkBill request parameter marks a new bill; only then are the defaults
		// copied.
		String headPK = HrssSessionUtils.getRequest().getParameter("pkBill");
		if (null == headPK || "".equals(headPK)) {
			Dataset dsContract = (Dataset) getDataset("dsContract");
			// The probation start and end of the current contract row become dbegingdate and
			// denddate; nothing is set when no contract row exists.
			if (null != dsContract && null != dsContract.getCurrent()) {
				dsAppendix.setString("dbegingdate", dsContract.getString("PROBEGINDATE"));
				dsAppendix.setString("denddate", dsContract.getString("PROBENDDATE"));
			}
		}
	}

	/**
	 * 初始化完毕后，为业务类型、新人员类别参照绑定参照类型
	 */
	@Override
	public void afterInit() throws Exception {
		super.afterInit();
		
		// The control id here uses pk_busitype where the resignation page uses pk_businesstype, so
		// each page looks up its own dropdown.
		CustomDropDown drBusiType = (CustomDropDown) getControl("CustomDropDown_Dataset_head_pk_busitype_showname");
		if (null != drBusiType) {
			drBusiType.setPath("../ref.show.d?refcode=<nc.bs.hrss.ref.RefBusiTypeForBusinessGrid>&busiprop=6021");
		}

		CustomDropDown drNewPsncl = (CustomDropDown) getControl("CustomDropDown_dsAppendix_newpk_psncl_showname");
		if (null != drNewPsncl) {
			drNewPsncl.setPath("../ref.show.d?refcode=人员类别&psnclscopefrom=0&psnclscopeto=0");
		}
	}
	
	/**
	 * 转正申请总是需要审批
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
    @Override
    public void isNeedApprove(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        // Always "Y", whatever the parameters hold.
        outParameters.setValue("NEED_APP", "Y");
    }
}
