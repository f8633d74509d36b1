/*
 * Edit view model for transfer applications of bill type BJ. It gives the TrnViewModel base its
 * numbering scheme, bill type and head VO class. For a new bill it locks fields and then inserts a
 * head record with defaults. When numbering is automatic, that record also gets a fetched,
 * read-only bill number. Both the new-bill path and the query path then add a hidden
 * previous-personnel-class field and its display field to the appendix, but only if the current
 * transfer item is cross-company. afterInit points two dropdowns at their reference URLs.
 */
package nc.bs.hrss.trn.transfer;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.dropdown.CustomDropDown;
import com.bstek.dorado.view.data.ViewField;
import com.bstek.dorado.view.data.validate.Validator;
import com.bstek.dorado.view.data.validate.impl.RequiredValidator;

import java.text.MessageFormat;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.trn.TrnBillCoder;
import nc.bs.hrss.trn.TrnViewModel;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.vo.hrsm.hrsm_301.StapplybBHVO;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

/**
 * 调配申请领域的viewModel
 * 单据类型为：BJ
 */
public class TransferApplyViewModel extends TrnViewModel {
	
	/**
	 * Passed to TrnBillCoder.isBillCodeAutoGenerate to decide whether bill numbers are generated.
	 */
	public static final String PARA_BILL_CODE_FETCH_MODE = "HRSMBJ01";
	public static final String TRN_BILL_TYPE = "BJ";
	
	@Override
	// 单据编码的编码方案
	public String getBillCodeFetchPara() {
		return PARA_BILL_CODE_FETCH_MODE;
	}

	@Override
	// 单据头类型
	public String getBillType() {
		return TRN_BILL_TYPE;
	}

	// 联查时使用的业务类型pk
	public String getBusiType() {
		// No business type is supplied for linked queries.
		return null;
	}
	
	@Override
	// 包含单据头信息的类型
	public Class<? extends SuperVO> getHeadClass() {
		return StapplybBHVO.class;
	}
	
	// 调配默认没有分页
	protected void initBodyTabCodes() {
	}
	
	/**
	 * 增加一条记录刷新界面
	 */
	@Override
	protected void newApplyInit() throws Exception {
		// The head dataset id comes from the base class; the cast assumes that dataset is a
		// UFDataset.
		UFDataset dsHead = (UFDataset) this.getDataset(this.getHeadDataSetId());
		
		// 调整字段状态
		setReadOnlyFields(dsHead);
		// 新增一行数据
		Record rec = dsHead.insertRecord();
		
		// 设置单据的默认属性
		rec.setValue("isin", 'N'); 
		// The application date defaults to the current date.
		rec.setValue("dappldate", new UFDate()); 
		// 单据编号
		if(TrnBillCoder.isBillCodeAutoGenerate(this.getBillCodeFetchPara())) {
			// 获取生成的编号
			String billCode = TrnBillCoder.fetchTrnBillCode(this.getBillType());
			rec.setValue("vbillno", billCode);
			// Locks the number field so a generated code cannot be edited by hand.
			ViewField vbillno = (ViewField) dsHead.getField("vbillno");
			vbillno.setReadOnly(true);
		}
		
		// 跨公司调配的附表设置
		crossCorpTransferInit();
		
		// Raises the after-load event once the record and fields are ready.
		dsHead.fireAfterLoadData();
	}
	
	@Override
	protected void queryInit(String pk) throws Exception {
		// The base query loads the bill first, so the cross-company check reads the loaded
		// transfer item.
		super.queryInit(pk);
		// 跨公司调配的附表设置
		crossCorpTransferInit();
	}
	
	/**
	 * 跨公司调配的默认设置
	 */
	private void crossCorpTransferInit() {
		// 如果是跨公司调配，为附表增加转以前的人员类别字段
		Dataset dsTransItem = getDataset("dsTransItem");
		// Without a dsTransItem dataset there is no cross-company flag to read, so nothing is
		// added.
		if(null == dsTransItem) return;
		// Reads the Y/N flag of the current transfer item record.
		boolean bCrossCorp = UFBoolean.valueOf(dsTransItem.getString("bcrosscorp")).booleanValue();
		Dataset dsAppendix = getDataset("dsAppendix");
		if(bCrossCorp) {
			// 转以前的人员类别
			ViewField fld = (ViewField) dsAppendix.addField("refoldpk_psncl");
			fld.setReadOnly(false);
			// 转以前的人员类别
			fld.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000114"));
			fld.properties().setString("lookupTable", "BD_PSNCL");
			fld.properties().setString("lookupField", "PSNCLASSNAME");
			fld.properties().setString("lookupKeyField", "PK_PSNCL");
			fld.properties().setString("field", "refoldpk_psncl_showname");
			// 转以前的人员类别 隐藏
			fld.setVisible(false);
			// One required validator is shared by the key field and the display field. Its message
			// is the hrss_pub pattern with the literal ${field} substituted in.
			Validator reqValidator = new RequiredValidator();
			String msg = MessageFormat.format(
					ResHelper.getString("hrss_pub", "HRSS-FRAMEWORK-000033"), "${field}");
			reqValidator.setErrorMessage(msg);
			fld.addValidator(reqValidator);
			
			// The visible display field gets the drRefOldPsncl dropdown, while the key field stays
			// hidden.
			ViewField fldName = (ViewField) dsAppendix.addField("refoldpk_psncl_showname");
			fldName.setDropDown("drRefOldPsncl");
			fldName.addValidator(reqValidator);
		}
	}
	
	/**
	 * 设置字段是否只读
	 * @param dsHead
	 */
	@Override
	protected void setReadOnlyFields(Dataset dsHead) {
		Dataset dsTransItem = getDataset("dsTransItem");
		// Reads the Y/N cross-company flag of the current transfer item.
		boolean bCrossCorp = UFBoolean.valueOf(dsTransItem.getString("bcrosscorp")).booleanValue();		// Y|N
		// True only when the request attribute approveFlag is exactly "Y".
		boolean bStateApprove = "Y".equals(HrssSessionUtils.getRequest().getAttribute("approveFlag"));	// 从审批流进入DORADO
		// 是否预调
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "bpreform");
		// 申请人
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_proposer_showname");
		// 任职公司
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_currcorp_showname");
		// 跨公司且非审批时，清空pk_aimcorp的默认值，否则目标公司只读
		if(!bCrossCorp || bStateApprove) {
			// The target company is locked unless the transfer is cross-company and not under
			// approval. For example, bcrosscorp "Y" with no approveFlag leaves it editable.
			setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_aimcorp_showname");
		}
		else {
			// When the target company stays editable, its default is cleared so the user must pick
			// one.
			dsHead.getField("pk_aimcorp").setDefaultValue(null);
		}
		// 生效日期
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "deffectdate");
		// 调配类别
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "pk_sttype_showname");
		// 申请日期
		setViewFieldReadOnlyAndRemoveValidators(dsHead, "dappldate");
	}
	
	@Override
	public void afterInit() throws Exception {
		// Base initialization runs first so the controls exist before their paths are set.
		super.afterInit();
		// 业务类型参照
		CustomDropDown drBusiType = (CustomDropDown) getControl(
				"CustomDropDown_Dataset_head_pk_businesstype_showname");
		// Pages without this dropdown are skipped.
		if(null != drBusiType) {
			drBusiType.setPath("../ref.show.d?refcode=<nc.bs.hrss.ref.RefBusiTypeForBusinessGrid>&busiprop=6022");
		}
		
		CustomDropDown cb = (CustomDropDown) getControl(
				"CustomDropDown_dsAppendix_newpk_psncl_showname");
		// Missing controls are skipped here as well.
		if(null != cb) {
			cb.setPath("../ref.show.d?refcode=人员类别&psnclscopefrom=0&psnclscopeto=0");
		}
	}
}
