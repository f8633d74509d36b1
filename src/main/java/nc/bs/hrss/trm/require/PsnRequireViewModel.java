/*
 * Drives the page where a person creates, edits and submits department requirement bills. onNew
 * resets the initInfo record and fills it with a generated bill name and the person's name, unit
 * and department read by getPsnDetail. doSave turns the head record and the first body dataset
 * into VOs, validates the rows and sets their defaults, rejects duplicates, and then either
 * inserts the whole bill or appends the changed rows before handing off to updateData.
 * initBillState sets the buttons for the init, new, cancel, edit and browse states, and
 * loadTempletInfo hides or locks body fields of the template.
 */
package nc.bs.hrss.trm.require;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sfapp.util.SFAppServiceUtil;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValidationException;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.trm.trm_002_2.REQDTVO;
import nc.vo.trm.trm_002_2.REQVO;

public class PsnRequireViewModel extends TrmRequireViewModel {

    @Override
    protected void initBillState(ButtonFactory buttonFactory) {
	// The argument is ignored; the superclass is always given a new
	// TrmActApproveStatusButtonFactory.
	super.initBillState(new TrmActApproveStatusButtonFactory());

	BillState billState = new BillState("init");
	billState.setEnableBtns(new String[] { "search",
		"new", "delete",
		"edit", "browse",
		"submit","attachment" });
	billState.setVisibleBtns(new String[] { "search",
		"new", "delete",
		"edit", "browse",
		"submit","attachment" });
	addBillState(billState);

	BillState billStateNew = new BillState("new");// 新增状态
	billStateNew.addEnableBtns(new String[] { "addLine",
		"deleteLine", "save",
		"cancel" });
	billStateNew.addVisibleBtns(new String[] { "addLine",
		"deleteLine", "save",
		"cancel" });
	addBillState(billStateNew);

	BillState billStateCancel = new BillState("cancel");// 取消状态
	// After cancel only search and new are enabled, although more buttons stay visible.
	billStateCancel.addEnableBtns(new String[] { "search",
		"new" });
	billStateCancel.addVisibleBtns(new String[] { "search",
		"new", "delete",
		"edit", "submit",
		"cancel","attachment" });
	addBillState(billStateCancel);

	BillState billStateEdit = new BillState("edit");// 编辑状态
	billStateEdit.addEnableBtns(new String[] { "addLine",
		"deleteLine", "save",
		"cancel" });
	billStateEdit.addVisibleBtns(new String[] { "addLine",
		"deleteLine", "save",
		"cancel" });
	addBillState(billStateEdit);

	BillState billStateBrowse = new BillState("browse");
	billStateBrowse.setEnableBtns(new String[] { "edit",
		"submit", "moveFirst",
		"movePrev", "moveNext",
		"moveLast", "return" });
	billStateBrowse.setVisibleBtns(new String[] { "edit",
		"submit", "moveFirst",
		"movePrev", "moveNext",
		"moveLast", "return" });
	addBillState(billStateBrowse);

    }

    @Override
    public String getBillType() {
	return "BG";
    }

    public void onNew(ParameterSet parameterSet, ParameterSet outParameters)
	    throws Exception {
	// The initInfo dataset must have a current record, because onNew overwrites it from a blank
	// REQVO before filling in fresh values.
	Dataset dsPsnRequire = (Dataset) this.getDataset("initInfo");
	DoradoContext dc = DoradoContext.getContext();

	Map<String, String> psnInfo = getPsnDetail((String) dc
		.getAttribute("HRSS_PK_PSNDOC"));

	Record r = dsPsnRequire.getCurrent();
	r.fromDO(new REQVO());
	// When automatic naming is on, req_name comes from the bill code rule service for bill type BG
	// and the HRSS_PK_CORP company; a failure is only logged, and req_name stays as the blank VO
	// left it.
	if (isNamaAutoGenerate()) {
	    try {
		String billName = SFAppServiceUtil
			.getBillcodeRuleService()
			.getBillCode_RequiresNew(
				this.getBillType(),
				(String) dc.getAttribute("HRSS_PK_CORP"),
				null, null);
		r.set("req_name", billName);
	    } catch (ValidationException ve) {
		Logger.warn(ve);
	    } catch (BusinessException be) {
		Logger.warn(be);
	    }
	}
	// These keys match the uppercase column labels that getPsnDetail puts into the map; if no
	// person was found the map is empty, so each of these fields is set to null.
	r.set("PSNNAME", psnInfo.get("PSNNAME"));
	r.set("UNITNAME", psnInfo.get("UNITNAME"));
	r.set("DEPTNAME", psnInfo.get("DEPTNAME"));
	r.set("PSNCODE", psnInfo.get("PSNCODE"));
	r.set("PK_CORP", psnInfo.get("PK_CORP"));
	r.set("PK_DEPTDOC", psnInfo.get("PK_DEPTDOC"));
	r.set("write_date", new UFDate(System.currentTimeMillis()));
    }

    @Override
    public void doSave(ParameterSet parameters, ParameterSet outParameters)
	    throws Exception {
	// 获得主表数据集
	ViewDataset viewDateset = this.getDataset(getHeadDataSetId());
	// Unlike the approval page, this save assumes the head dataset exists; only a missing current
	// record ends the save early.
	Record record = viewDateset.getCurrent();
	if (record == null) {
	    return;
	}
	// 表头vo
	REQVO vo = (REQVO) record.toDO();

	vo.setBill_stat(0);// 保存后挂起
	vo.setApprv_type(0);// 未审批
	vo.setReq_type(1);// 部门申请 1
	// ishrssbill is set to true on every save from this page.
	vo.setIshrssbill(UFBoolean.valueOf(true));

	vo.setWrite_date(new UFDate(System.currentTimeMillis()));

	// 表体vo
	ViewDataset viewBodyds = this.getDataset(this.getBodyDataSetIds()[0]);
	REQDTVO[] reqDtVO = null;
	// Without a body dataset the bill is saved with no rows. Otherwise the rows are converted
	// along with their add state and validated by checkTrmDeptDtVOs before the defaults are
	// applied, so validation sees the values as entered; each row then gets budget count 1 and
	// item_type 1.
	if (viewBodyds == null) {
	    reqDtVO = new REQDTVO[0];
	} else {
	    reqDtVO = toVOAddState(viewBodyds, vo);
	    // 对表体明细字段进行验证
	    checkTrmDeptDtVOs(reqDtVO);
	    for (REQDTVO reqDTVO : reqDtVO) {
		reqDTVO.setBudget_psn_num(1);
		reqDTVO.setItem_type(1);
	    }
	}
	// 获取有新增状态的表体vo，表体新增状态的vo
	REQDTVO[] changedVOs = findAllChangedDtVOs(reqDtVO);

	// 主子设置关联关系
	vo.setDeptReqDtVOs(changedVOs);
	Boolean blExist = null;

	// The duplicate check runs only for a pk_trm_req whose trimmed length is exactly 20.
	if (vo.getPk_trm_req() != null && vo.getPk_trm_req().trim().length() == 20) {

	    blExist = TrmDelegator.getDeptReqQRY().isExistSamePsnReq(vo);
	    if (blExist) {
		throw new BusinessException(NCLangResOnserver.getInstance()
			.getStrByID("hrss_trm", "HRSS-TRM-000107"));
	    }
	}

	// 新增的单据插入，其余按追加行保存
	if (1 == record.getState()) {
	    try {
		// The VO returned by the insert replaces vo, and a failure is rethrown as a localized
		// error.
		vo = TrmDelegator.getDeptReq().insertDeptReqBillVO(vo);
	    } catch (BusinessException ex) {
		throw new BusinessException(NCLangResOnserver.getInstance()
			.getStrByID("hrss_trm", "HRSS-TRM-000108"));
	    }
	} else {
	    try {
		TrmDelegator.getDeptReq().saveAddLine(vo, changedVOs);
	    } catch (BusinessException be) {
		throw new BusinessException(NCLangResOnserver.getInstance()
			.getStrByID("hrss_trm", "HRSS-TRM-000109"));
	    }
	}
	// This is reached only after the insert or the append has succeeded, and it passes the
	// original parameter sets on.
	super.updateData(parameters, outParameters);
    }

    @Override
    protected void loadTempletInfo() {
	super.loadTempletInfo();
	// Only the body items of the template are adjusted, and the pk_psndoc default is taken from
	// HRSS_PK_PSNDOC.
	BillTempletBodyVO[] billTempBodyVOs = templetVO.getBodyVO();
	DoradoContext context = DoradoContext.getContext();
	for (BillTempletBodyVO bill : billTempBodyVOs) {
	    if ("pk_psndoc".equalsIgnoreCase(bill.getItemkey())) {
		bill.setEditflag(false);
		bill.setShowflag(false);
		bill.setListshowflag(false);
		bill.setDefaultvalue((String) context
			.getAttribute("HRSS_PK_PSNDOC"));
	    } else if ("apprv_type".equalsIgnoreCase(bill.getItemkey())) {
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    } else if ("item_type".equalsIgnoreCase(bill.getItemkey())) {
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    } else if("dept".equalsIgnoreCase(bill.getItemkey())){
		//部门
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("job".equalsIgnoreCase(bill.getItemkey())){
		//职位
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("duty".equalsIgnoreCase(bill.getItemkey())){
		//职务
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("education".equalsIgnoreCase(bill.getItemkey())){
		//学历
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("apprv_type".equalsIgnoreCase(bill.getItemkey())){
		//审批状态
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("workresp".equalsIgnoreCase(bill.getItemkey())){
		//工作职责 
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("psn_unitname".equalsIgnoreCase(bill.getItemkey())){
		//申请人单位
		bill.setShowflag(false);
		bill.setListshowflag(false);
	    }else if("checknote".equalsIgnoreCase(bill.getItemkey())){
		// checknote stays visible but cannot be edited.
		bill.setEditflag(false);
	    }
	}
    }

    private HashMap<String, String> getPsnDetail(String pkPsndoc) {
	// A capacity of 8 leaves room for the six keys filled below.
	HashMap<String, String> result = new HashMap<String, String>(8);
	StringBuilder sql = new StringBuilder();
	sql.append(" select bd_psndoc.PSNNAME ,bd_corp.UNITNAME,bd_deptdoc.DEPTNAME,bd_psndoc.PSNCODE,");
	sql.append(" bd_psndoc.PK_CORP,bd_psndoc.PK_DEPTDOC from  ");
	sql.append(" bd_psndoc left outer join bd_corp on bd_psndoc.pk_corp = bd_corp.pk_corp");
	sql.append(" left outer join bd_deptdoc on bd_psndoc.pk_deptdoc = bd_deptdoc.pk_deptdoc ");
	// The person key is bound as a parameter. The left outer joins keep the row even when the
	// company or department is missing, and in that case the names come back null.
	sql.append(" where bd_psndoc.pk_psndoc = ?");
	PersistenceManager persistence = null;
	PreparedStatement pStmt = null;
	ResultSet rs = null;
	try {
	    persistence = PersistenceManager.getInstance();
	    Connection conn = persistence.getJdbcSession().getConnection();
	    pStmt = (PreparedStatement) conn
		    .prepareStatement(sql.toString());
	    pStmt.setString(1, pkPsndoc);
	    rs = pStmt.executeQuery();
	    // Only the first row is read; if nothing matches, the map stays empty.
	    if (rs.next()) {
		result.put("PSNNAME", rs.getString("PSNNAME"));
		result.put("UNITNAME", rs.getString("UNITNAME"));
		result.put("DEPTNAME", rs.getString("DEPTNAME"));
		result.put("PSNCODE", rs.getString("PSNCODE"));
		result.put("PK_CORP", rs.getString("PK_CORP"));
		result.put("PK_DEPTDOC", rs.getString("PK_DEPTDOC"));
	    }
	} catch (DbException dbe) {
	    String str = NCLangResOnserver.getInstance().getStrByID("hrss_trm",
			"HRSS-TRM-000110");
	    Logger.error(str, dbe);
	    return result;
	} catch (SQLException sqe) {
	    Logger.error("get pk_psndoc is" + pkPsndoc + "'s Email error" + sql,
		    sqe);
	    return result;
	} finally {
	    // The finally block also runs on the early returns. It closes the result set and the
	    // statement, then releases the persistence manager even if closing failed.
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (pStmt != null) {
		    pStmt.close();
		}
	    } catch (SQLException sqe) {
		Logger.error(sqe.getMessage(), sqe);
	    }
	    if (persistence != null) {
		persistence.release();
	    }
	}
	return result;
    }


	@Override
	public String getUnitCode() {
		return "TRM_BG";
	}

}
