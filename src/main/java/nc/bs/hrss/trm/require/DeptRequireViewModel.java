/*
 * Backs the department manager's training-requirement bill. It defines button sets per bill state
 * and prefills a new bill from the manager's department and a generated bill code. On save it
 * forces defaults, checks body lines and duplicates, then inserts or updates through TrmDelegator.
 * It also adjusts the bill template so the department is fixed and several internal fields are
 * hidden.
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

public class DeptRequireViewModel extends TrmRequireViewModel {

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The passed factory is ignored in favour of a TrmActApproveStatusButtonFactory.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.addEnableBtns(new String[] { "search", "new", "delete", "edit", "browse", "submit", "attachment"});
		billState.addVisibleBtns(new String[] { "search", "new", "delete", "edit", "browse", "submit", "attachment"});

		this.addBillState(billState);

		// Browse and cancel share one button set; new and edit share the line-editing set defined
		// below.
		BillState billStateBrowse = new BillState("browse");
		billStateBrowse.addEnableBtns(new String[] { "edit", "submit", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });
		billStateBrowse.addVisibleBtns(new String[] { "edit", "submit", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });

		this.addBillState(billStateBrowse);

		BillState billStateNew = new BillState("new");
		billStateNew.addEnableBtns(new String[] { "addLine", "deleteLine", "save", "cancel" });
		billStateNew.addVisibleBtns(new String[] { "addLine", "deleteLine", "save", "cancel" });
		this.addBillState(billStateNew);
		
		BillState billStateCancel = new BillState("cancel");
		billStateCancel.addEnableBtns(new String[] { "edit", "submit", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });
		billStateCancel.addVisibleBtns(new String[] { "edit", "submit", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });
		this.addBillState(billStateCancel);

		BillState billStateEdit = new BillState("edit");
		billStateEdit.addEnableBtns(new String[] { "addLine", "deleteLine", "save", "cancel" });
		billStateEdit.addVisibleBtns(new String[] { "addLine", "deleteLine", "save", "cancel" });
		this.addBillState(billStateEdit);
	}
	
	
	/**
	 * Resets the current "initInfo" record from a blank REQVO, then fills header defaults.
	 */
	public void onNew(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {

		Dataset dsPsnRequire = this.getDataset("initInfo");
		DoradoContext dc = DoradoContext.getContext();
		Record  r = dsPsnRequire.getCurrent();

		REQVO vo = new REQVO();
		r.fromDO(vo);
		// With name generation on, asks the bill-code service for a code for this bill type and
		// company. Validation or business failures are only logged, so req_name stays blank and
		// the new bill still opens.
		if(isNamaAutoGenerate()){
        	try {
        		String billName = SFAppServiceUtil.getBillcodeRuleService().getBillCode_RequiresNew(this.getBillType(), (String) dc.getAttribute("HRSS_PK_CORP"), null, null);
        		r.set("req_name", billName);
        	} catch (ValidationException ve) {
        		Logger.warn(ve);
        	} catch (BusinessException be) {
        		Logger.warn(be);
        	}
		}
		
		// An unknown department yields an empty map, so the four department fields are set to
		// null.
		Map<String, String> deptdocInfo = this.getDeptDetail((String) dc.getAttribute("HRSS_MNG_PK_DEPT"));
		r.set("pk_corp", deptdocInfo.get("pk_corp"));
		r.set("unitname", deptdocInfo.get("unitname"));
		r.set("PK_DEPTDOC", deptdocInfo.get("pk_deptdoc"));
		r.set("deptname", deptdocInfo.get("deptname"));
		// The author fields come from the signed-in user, and write_date is the current time.
		r.set("write_psn", (String) dc.getAttribute("HRSS_PK_USER"));
		r.set("write_psn_showname", (String) dc.getAttribute("HRSS_USER_NAME"));
		r.set("write_date", new UFDate(System.currentTimeMillis()));
	}

	@Override
	public void doSave(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		ViewDataset viewDateset = this.getDataset(this.getHeadDataSetId());
		if (viewDateset != null) {
			Record record = viewDateset.getCurrent();
			if (record != null) {
				// The forced values below override whatever the form held: bill state, approval
				// type and requirement type are set to 0, the HRSS flag to true and the write date
				// to now.
				REQVO vo = (REQVO)record.toDO();
                // 设置默认值
                vo.setBill_stat(0);  // 单据状态
                vo.setApprv_type(0);            // 审批方式
                vo.setReq_type(0);              // 需求方式
                vo.setIshrssbill(UFBoolean.valueOf(true));
                vo.setWrite_date(new UFDate(System.currentTimeMillis()));   // 制单日期修改为当前日期
				
				// Only the first body dataset id is used.
				ViewDataset viewBodyds = this.getDataset(getBodyDataSetIds()[0]);
				REQDTVO[] reqDtVO = null;
				// Without a body dataset, an empty line array is used and line checks are skipped.
				if(viewBodyds == null) // 没有表体
					reqDtVO = new REQDTVO[0];
				else {
					reqDtVO = toVOAddState(viewBodyds, vo);
					checkTrmDeptDtVOs(reqDtVO);
				}

				// Only lines returned as changed are attached to the head and sent on save.
				REQDTVO[] changedVOs = findAllChangedDtVOs(reqDtVO);
				vo.setDeptReqDtVOs(changedVOs);

				// 判断当前主表中是否有相同的需求计划
				if(null != vo.getPk_trm_req()){
					Boolean blExist = TrmDelegator.getDeptReqQRY().isExistSameDeptReq(vo);
					if(blExist){
						throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000107"));// 该部门的需求计划已生成！
					}
				}

				// 保存单据对应新增或修改调用不同方法
				// 处理新增
				if(1 == record.getState() ){
					// Record state 1 is handled as a new bill and inserted. Any other state saves
					// through saveAddLine with the changed lines.
					try{
						vo = TrmDelegator.getDeptReq().insertDeptReqBillVO(vo);
					} catch (BusinessException be) {
						// The insert's original exception is replaced by a localized message; the
						// edit path below keeps it as the cause.
						throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000253"));// 保存部门需求计划时出现异常！
					}
				} else{ // 处理编辑
					try{
						TrmDelegator.getDeptReq().saveAddLine(vo, changedVOs);
					} catch (BusinessException be) {
						throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000109"),be);// 保存部门需求计划时出现异常！
					}
				}
			}
		}
		// Runs even when there is no head dataset or current record.
		super.updateData(parameters, outParameters);
	}

	@Override
	public String getBillType() {
		// This bill type is also passed to the bill-code service in onNew.
		return "BU";
	}


	@Override
	protected void loadTempletInfo() {
		// Adjusts template items after the parent has loaded templetVO, so templetVO must be set
		// by then.
		super.loadTempletInfo();
		BillTempletBodyVO[] billTempBodyVOs= templetVO.getBodyVO();
		DoradoContext context = DoradoContext.getContext();
		for(BillTempletBodyVO bill: billTempBodyVOs){
			// Item keys are compared case-insensitively. pk_dept is locked and defaults to the
			// manager's department.
			if("pk_dept".equalsIgnoreCase(bill.getItemkey())){
				bill.setEditflag(false);
				bill.setDefaultvalue((String) context.getAttribute("HRSS_MNG_PK_DEPT"));
			}else if("apprv_type".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
				bill.setListshowflag(false);
				bill.setCardflag(false);
			}else if("pk_corp".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
				bill.setListshowflag(false);
				bill.setCardflag(false);
			}else if("write_psn".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
				bill.setListshowflag(false);
				bill.setCardflag(false);
			}else if("checknote".equalsIgnoreCase(bill.getItemkey())){
				bill.setEditflag(false);
				bill.setListshowflag(false);
				bill.setCardflag(false);
			}else if("item_type".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
				bill.setListshowflag(false);
				bill.setCardflag(false);
			}
		}
		
	}
	

	/**
	 * 
	 * 根据部门pk获取部门所属单位、所属组织、部门名称
	 * 
	 * 
	 * @param pkDeptdoc
	 * @return 键为pk_corp、unitname、pk_deptdoc、deptname的Map
	 */
	private HashMap<String,String> getDeptDetail(String pkDeptdoc){

		// Keys are added only when a row is found, so callers may receive an empty map.
		HashMap<String,String> result =  new HashMap<String,String>(4);

		/**
		 * 根据部门pk获取部门pk，部门名称，所属单位Pk，所属单位名称，
		 */
		StringBuilder sql = new StringBuilder();
		sql.append(" select bd_corp.pk_corp,bd_corp.unitname,bd_deptdoc.pk_deptdoc,bd_deptdoc.deptname ");
		// Despite the outer join, the filter on the department key returns only corps that have
		// that department.
		sql.append(" from  bd_corp left  outer  join bd_deptdoc on bd_deptdoc.pk_corp = bd_corp.pk_corp ");
		sql.append(" where bd_deptdoc.pk_deptdoc=?  ");

		PersistenceManager persistence = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			persistence = PersistenceManager.getInstance();

			Connection conn = persistence.getJdbcSession().getConnection();
			pStmt = conn.prepareStatement(sql.toString());

			pStmt.setString(1, pkDeptdoc);
			rs = pStmt.executeQuery();
			// Only the first row is read.
			if (rs.next()) {
				result.put("pk_corp", rs.getString(1));
				result.put("unitname", rs.getString(2));
				result.put("pk_deptdoc", rs.getString(3));
				result.put("deptname", rs.getString(4));
			}
		} catch (DbException dbe) {
			// Database errors are logged, not thrown, so onNew proceeds with null department
			// fields.
			Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000110"), dbe);// 创建PersistentManager出现异常
		} catch (SQLException sqe) {
			Logger.error("get pkDeptdoc is" + pkDeptdoc
					+ "'s  DetaiInfo of DeptDoc error" + sql, sqe);
		} finally {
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
			// The connection is not closed directly; it is obtained through the persistence
			// session and given back here, even after an error.
			if (persistence != null) {
				persistence.release();
			}
		}

		return result;
	}

	@Override
	public String getUnitCode() {
		// Unit code used by this bill page.
		return "TRM_BU";
	}

}
