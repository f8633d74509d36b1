/*
 * Lists the training activities whose sign-ups the current manager can review. doLoadData builds
 * an SQL condition from today's date and the "trmActionList" dataset parameters. It runs a joined
 * query for activities in state 5 or 1 that have sign-ups of source type 1, and loads the
 * resulting ActVOs into that dataset. Department scope is either one department or, when
 * sub-departments are included, every department whose inner code starts with the chosen one,
 * looked up through a direct JDBC query.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.itf.hr.frame.PersistenceDbException;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.trm.trm_004_1.ActVO;

/** 
 * @description： 提交审核,培训批准
 */
public class TrmActApproveViewModel extends UFViewModel {

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		// In this list page, only search, signup_status and trm_act_detail are enabled and
		// visible.
		billState.setEnableBtns(new String[] { "search", "signup_status","trm_act_detail"});
		billState.setVisibleBtns(new String[] { "search", "signup_status","trm_act_detail" });
		addBillState(billState);
	}

	@Override
	public String getModuleCode() {
		return "E0040707";
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void doLoadData() throws Exception {
		ViewDataset view = getDataset("trmActionList");

		// The condition begins with " and (", because it is appended after the fixed WHERE clause
		// in getApproveActVOs.
		ActVO[] actVO = getApproveActVOs(getQueryCondition(view));
		view.fromDO(actVO);
		view.load();
		super.doLoadData();
	}

	/*
	 * 获取优化后的查询sql语句
	 */
	private String getQueryCondition(ViewDataset view) {
		// Keeps only activities whose release window contains today: release_timeend >= today and
		// release_timebegin <= today, compared against the UFDate text.
		UFDate currentDate = new UFDate(System.currentTimeMillis());
		StringBuilder strCon = new StringBuilder(" and ( TRM_ACT.release_timeend >= '");
		strCon.append(currentDate);
		strCon.append("' and TRM_ACT.release_timebegin <= '");
		strCon.append(currentDate);
		strCon.append("'");
		ParameterSet ps = view.parameters();
		String pkDept = ps.getString("deptPk");
		String isIncludeSubDept = ps.getString("ISINCLUDESUB");
		// "Y" expands DEPTINNERCODE into a list of department keys. Otherwise one department is
		// used: deptPk, or the manager's department from HRSS_MNG_PK_DEPT when deptPk is null.
		if ("Y".equals(isIncludeSubDept)) {
			String deptInnerCode = ps.getString("DEPTINNERCODE");
			// 包括子部门时候的条件
			String[] subDept=getSubDeptPks(pkDept, deptInnerCode);
			strCon.append(getDeptSubCondtion(subDept));
		} else {
			if(pkDept==null){
				pkDept = (String) DoradoContext.getContext().getAttribute("HRSS_MNG_PK_DEPT");
				strCon.append(" and bd_psndoc.pk_deptdoc='" + pkDept + "'");
			}
			else{
				strCon.append(" and bd_psndoc.pk_deptdoc='" + escapeSql(pkDept) + "'");
			}
		}
		// Each optional filter is added only when its parameter is non-null and not blank after
		// trimming.
		if (null != ps.getString("actClassPk")
				&& !"".equals(ps.getString("actClassPk").trim())) {
			strCon.append(" and pk_act_class ='" + escapeSql(ps.getString("actClassPk"))
					+ "'");
		}
		if (null != ps.getString("trmOrg")
				&& !"".equals(ps.getString("trmOrg").trim())) {
			strCon.append(" and preside_corp='" + escapeSql(ps.getString("trmOrgPk")) + "'");
		}
		if (null != ps.getString("pkTrmAct")
				&& !"".equals(ps.getString("pkTrmAct").trim())) {
			// The pkTrmAct parameter is matched as a substring of act_code, e.g. "01" matches
			// "A0123".
			strCon.append(" and act_code like '%" + escapeSql(ps.getString("pkTrmAct")) + "%'");
		}
		if (null != ps.getString("actName")
				&& !"".equals(ps.getString("actName").trim())) {
			strCon.append(" and act_name like '%" + escapeSql(ps.getString("actName")) + "%'");
		}
		// Date bounds are inclusive and compared as quoted strings.
		if (null != ps.getString("releaseTimebegin")
				&& !"".equals(ps.getString("releaseTimebegin").trim())) {
			strCon.append(" and release_timebegin >= '"
					+ escapeSql(ps.getString("releaseTimebegin")) + "'");
		}
		if (null != ps.getString("releaseTimeend")
				&& !"".equals(ps.getString("releaseTimeend").trim())) {
			strCon.append(" and release_timeend <= '" + escapeSql(ps.getString("releaseTimeend")) + "'");
		}
		if (null != ps.getString("trbegindt")
				&& !"".equals(ps.getString("trbegindt").trim())) {
			strCon.append(" and trbegindt >= '" + escapeSql(ps.getString("trbegindt")) + "'");
		}
		if (null != ps.getString("trenddt")
				&& !"".equals(ps.getString("trenddt").trim())) {
			strCon.append(" and trenddt <= '" + escapeSql(ps.getString("trenddt")) + "'");
		}
		// Closes the parenthesis opened with the release-window test, grouping every condition.
		strCon.append(")");

		return strCon.toString();
	}

	// 包括子部门时候的条件
	private String getDeptSubCondtion(String[] subDeptPks) {
		StringBuilder strBuilder = new StringBuilder(
				" and bd_psndoc.pk_deptdoc in ( ");
		// For ["d1","d2"] this yields " and bd_psndoc.pk_deptdoc in ( 'd1','d2')", with the last
		// key closing the list.
		for (int i = 0; i < subDeptPks.length; i++) {
			if (i == subDeptPks.length - 1) {
				strBuilder.append("'").append(subDeptPks[i]).append("'").append(")");
			} else {
				strBuilder.append("'").append(subDeptPks[i]).append("'").append(",");
			}
		}
		// An empty list gives "in ( null)", which matches no row, so no activities are listed.
		if (subDeptPks.length == 0) {
			strBuilder.append("null)");
		}
		return strBuilder.toString();
	}

	// 按内部编码查询部门及其下级部门的主键
	private String[] getSubDeptPks(String pkDept,
			String deptInnerCode) {
		PersistenceManager pm = null;
		List<String> list=new ArrayList<String>();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			pm = PersistenceManager.getInstance();
			Connection conn = pm.getJdbcSession().getConnection();
			stmt = conn.createStatement();
		
			// The prefix match on innerCode includes the department itself as well as all its
			// descendants within the session corporation.
			String sql = "select pk_deptdoc from bd_deptdoc where innerCode like '"
					+ escapeSql(deptInnerCode) + "%' and pk_corp='"
					+ (String) DoradoContext.getContext().getAttribute("HRSS_PK_CORP")+ "' ";
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				list.add(rs.getString("pk_deptdoc"));
			}
		} catch (DbException dbe) {
			Logger.error("jdoe:DB connection error", dbe);
			// Database errors are wrapped in RuntimeException, so doLoadData fails with an
			// unchecked exception.
			throw new RuntimeException(dbe);
		}catch (SQLException e) {
			Logger.error("jdoe:Query table trm_billpsndoc error", e);
			throw new RuntimeException(e);
		}finally{
			// Close errors are only logged, and the persistence manager is released whenever it
			// was obtained.
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != stmt) {
					stmt.close();
				}
			} catch (SQLException e) {
				Logger.error("jdoe:Close statement on bd_deptdoc error", e);
			}
			if (null != pm) {
				pm.release();
			}
		}
		String[] strPks=new String[0];
		return  list.toArray(strPks);
	}
	
	// 得到状态为5或者1的活动
	private ActVO[] getApproveActVOs(String condition) throws BusinessException {
		DoradoContext dc = DoradoContext.getContext();
		// An optional request parameter narrows the list to one activity.
		String pkTrmAct = dc.getParameter("pk_trm_act");
		StringBuilder sql = new StringBuilder();
		sql.append("select distinct trm_act.act_classnames,trm_act.act_code,trm_act.act_level,trm_act.act_name, ");
		sql.append("trm_act.act_reason,trm_act.act_route,trm_act.act_state,trm_act.actlength,");
		sql.append("trm_act.acttype,trm_act.approve_fee_sum,trm_act.approve_level,trm_act.apprvpsn,trm_act.apprvtype,");
		sql.append("trm_act.assist_unit,trm_act.bill_stat,trm_act.budget_fee_person,trm_act.budget_fee_sum,trm_act.budget_trip_fee,");
		sql.append("trm_act.budget_tuition_fee,trm_act.busitype,trm_act.checknote,trm_act.dr,trm_act.entrepreneur,trm_act.fact_tr_personnum,");
		sql.append("trm_act.fee_from,trm_act.is_ss_release,trm_act.islayout,trm_act.issigncotract,trm_act.isstartflag,");
		sql.append("trm_act.leader_approv_fee,trm_act.method, trm_act.methodnames,trm_act.personclassnames,trm_act.pk_act_class,");
		sql.append("trm_act.pk_corp, trm_act.pk_deptdoc, trm_act.pk_eval_model,trm_act.pk_layout, trm_act.pk_personcl,trm_act.pk_trm_act, ");
		sql.append("trm_act.pk_trm_rs_ref,trm_act.plan_tr_personnum, trm_act.preside_corp, trm_act.principal, trm_act.principal_phone, ");
		sql.append("trm_act.purveyor,trm_act.release_range,trm_act.release_timebegin,trm_act.release_timeend,trm_act.snup_begindt,");
		sql.append("trm_act.snup_condition, trm_act.snup_enddt,trm_act.submitdatetime,trm_act.tr_item,");
		sql.append("trm_act.traim, trm_act.trbegindt, trm_act.trcontent, trm_act.trenddt, ");
		sql.append("trm_act.trground, trm_act.trm_approv_fee, trm_act.trm_location, trm_act.trmoney, ");
		sql.append("trm_act.trnote, trm_act.trobjs, trm_act.trpsnmoney, trm_act.trpsnsum,");
		sql.append(" trm_act.ts, trm_act.write_dt, trm_act.writepsn ");
		// The inner join yields one row per matching sign-up, so "distinct" collapses the result
		// to one row per activity.
		sql.append("from trm_act  inner join trm_billpsndoc ");
		sql.append("on trm_act.pk_trm_act= trm_billpsndoc.pk_trm_act ");
		sql.append("inner join bd_psndoc ");
		sql.append("on trm_billpsndoc.pk_psndoc = bd_psndoc.pk_psndoc ");
		sql.append("where  (trm_act.act_state=5 or trm_act.act_state=1) and trm_billpsndoc.source_type=1 ");
		if (pkTrmAct != null) {
			sql.append(" and trm_act.pk_trm_act='" + escapeSql(pkTrmAct) + "' ");
		}
		sql.append(condition);
		ActVO[] actVO=null;
		PersistenceDAO dao = new PersistenceDAO(); 
		try {
			actVO = (ActVO[])dao.retrieveBySQL(ActVO.class, sql.toString(), null);
		} catch (PersistenceDbException pdb) {
			Logger.error(pdb);
			// A query failure is logged and surfaces as the generic HRSS-TRM-000183 message.
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000183"));
		}
		// An empty array is returned instead of null, so the dataset is always loaded from an
		// array.
		if (actVO == null) {
			return new ActVO[0];
		}
		return actVO;
	}

	// 转义sql字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
