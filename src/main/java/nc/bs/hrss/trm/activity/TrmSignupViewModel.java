/*
 * Lists the training activities an employee may sign up for and marks each one with that
 * employee's sign-up state. doLoadData reads the company and employee keys from the Dorado
 * context. getQueryCondition builds a WHERE clause from the trmAction dataset's parameters, and
 * getSignupActs fetches the matching activities. The activities are loaded into the dataset, and
 * isSignupTrmAct then runs one lookup per record to fill its signupState field. Free-text values
 * are put into SQL only after escapeSql doubles their single quotes, while the per-record lookup
 * uses bind parameters.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.itf.hr.frame.PersistenceDbException;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.trm.trm_004_1.ActVO;

public class TrmSignupViewModel extends AbstractTrmActViewModel {

	@Override
	protected void initBillState(ButtonFactory buttonFactory) {
		// The buttonFactory argument is ignored and the parent always receives a new
		// TrmActApproveStatusButtonFactory. Only an init state is added here, which enables and
		// shows search, signup and trm_act_detail.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.setEnableBtns(new String[] { "search", "signup",
				"trm_act_detail" });// 初始状态
		billState.setVisibleBtns(new String[] { "search", "signup",
				"trm_act_detail" });// 初始状态
		addBillState(billState);
	}

	@Override
	public String getModuleCode() {
		return "E0020707";
	}

	protected void doLoadData() throws Exception {
		ViewDataset view = getDataset("trmAction");
		DoradoContext context = DoradoContext.getContext();
		String pk_corp = (String) context.getAttribute("HRSS_PK_CORP");
		String pk_psndoc = (String) context.getAttribute("HRSS_PK_PSNDOC");
		ActVO[] actVO = getSignupActs(pk_corp, pk_psndoc,
				getQueryCondition(view));
		if (view != null) {

			// Records are filled from the VOs and each gets its signupState written in place. Only
			// after that are view.load() and the parent's doLoadData called, so the state column
			// is already set when the view loads.
			view.fromDO(actVO);

			view.moveFirst();
			while (!view.isLast()) {
				Record r = view.getCurrent();
				// Records without a pk_trm_act get no signupState.
				if (r != null && r.getString("pk_trm_act") != null)
					isSignupTrmAct(pk_psndoc, view
							.getCurrent().getString("pk_trm_act"), view
							.getCurrent());
				view.moveNext();
			}
			view.load();
		}
		super.doLoadData();
	}

	/**
	 * The clause always starts with a release window that contains today, so the text is never
	 * empty and can follow WHERE directly. Each further filter is ANDed on only when its parameter
	 * is non-blank after trimming. Example: with today D and actName " abc ", the result is (
	 * TRM_ACT.release_timeend >='D' and TRM_ACT.release_timebegin<='D') and act_name like '%abc%'.
	 * Only actName is trimmed before insertion; the other values are inserted as given.
	 */
	private String getQueryCondition(ViewDataset view) {
		String currentDate = new UFDate(System.currentTimeMillis()).toString();
		StringBuilder strCon = new StringBuilder("");
		strCon.append(" (TRM_ACT.release_timeend >='").append(currentDate);
		strCon.append("' and TRM_ACT.release_timebegin<='")
				.append(currentDate).append("')");
		ParameterSet ps = view.parameters();
		if (null != ps.getString("actClassPk")
				&& !"".equals(ps.getString("actClassPk").trim())) {
			strCon.append(" and pk_act_class ='"
					+ escapeSql(ps.getString("actClassPk")) + "'");
		}
		// This filter runs when trmOrg and trmOrgPk are non-blank, and it compares preside_corp
		// with the value of trmOrgPk.
		if (null != ps.getString("trmOrg")
				&& !"".equals(ps.getString("trmOrg").trim())
				&& null != ps.getString("trmOrgPk")
				&& !"".equals(ps.getString("trmOrgPk").trim())) {
			strCon.append(" and preside_corp='"
					+ escapeSql(ps.getString("trmOrgPk")) + "'");
		}
		if (null != ps.getString("trmdeptpk")
				&& !"".equals(ps.getString("trmdeptpk").trim())) {
			strCon.append(" and pk_deptdoc='"
					+ escapeSql(ps.getString("trmdeptpk")) + "'");
		}
		if (null != ps.getString("pkTrmAct")
				&& !"".equals(ps.getString("pkTrmAct").trim())) {
			// pkTrmAct is matched as a substring of act_code.
			strCon.append(" and act_code like '%"
					+ escapeSql(ps.getString("pkTrmAct")) + "%'");
		}
		if (null != ps.getString("actName")
				&& !"".equals(ps.getString("actName").trim())) {
			strCon.append(" and act_name like '%"
					+ escapeSql(ps.getString("actName").trim()) + "%'");
		}
		if (null != ps.getString("actClass")
				&& !"".equals(ps.getString("actClass").trim())) {
			strCon.append(" and act_classnames like '%"
					+ escapeSql(ps.getString("actClass")) + "%'");
		}
		// The user's date bounds are ANDed with the release window above, so both conditions must
		// hold.
		if (null != ps.getString("releaseTimebegin")
				&& !"".equals(ps.getString("releaseTimebegin").trim())) {
			strCon.append(" and release_timebegin >= '"
					+ escapeSql(ps.getString("releaseTimebegin")) + "'");
		}
		if (null != ps.getString("releaseTimeend")
				&& !"".equals(ps.getString("releaseTimeend").trim())) {
			strCon.append(" and release_timeend <= '"
					+ escapeSql(ps.getString("releaseTimeend")) + "'");
		}
		if (null != ps.getString("trbegindt")
				&& !"".equals(ps.getString("trbegindt").trim())) {
			strCon.append(" and trbegindt >= '"
					+ escapeSql(ps.getString("trbegindt")) + "'");
		}
		if (null != ps.getString("trenddt")
				&& !"".equals(ps.getString("trenddt").trim())) {
			strCon.append(" and trenddt <= '"
					+ escapeSql(ps.getString("trenddt")) + "'");
		}
		return strCon.toString();
	}

	// 单引号转义，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the trm_billpsndoc row for this employee and activity. apprflag 0 clears signupState,
	 * 1, 2 and 3 each set their own localized text, and a missing row sets a fourth text. Any
	 * other apprflag value leaves the field as it was. A DbException becomes a BusinessException
	 * that stops doLoadData, while an SQLException is only logged. The boolean result is false on
	 * every path.
	 */
	private boolean isSignupTrmAct(String pkPsndoc, String pkTrmAct,
			Record record) throws BusinessException {
		PersistenceManager pm = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			pm = PersistenceManager.getInstance();
			Connection conn = pm.getJdbcSession().getConnection();
			stmt = conn.prepareStatement(
					" select apprflag from trm_billpsndoc where pk_psndoc=? and pk_trm_act=?");
			stmt.setString(1, pkPsndoc);
			stmt.setString(2, pkTrmAct);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int apprflag = rs.getInt("apprflag");
				switch (apprflag) {
				case 0:
					record.set("signupState", "");
					break;
				case 1:
					record.set("signupState", NCLangResOnserver.getInstance()
							.getStrByID("hrss_trm", "HRSS-TRM-000255"));
					break;
				case 2:
					record.set("signupState", NCLangResOnserver.getInstance()
							.getStrByID("hrss_trm", "HRSS-TRM-000166"));
					break;
				case 3:
					record.set("signupState", NCLangResOnserver.getInstance()
							.getStrByID("hrss_trm", "HRSS-TRM-000256"));
					break;
				}
			} else {
				record.set("signupState", NCLangResOnserver.getInstance()
						.getStrByID("hrss_trm", "HRSS-TRM-000254"));
			}
		} catch (DbException dbe) {
			Logger.error(dbe);
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000257"));
		} catch (SQLException e) {
			Logger.error("xxk:Query table trm_billpsndoc error", e);
			return false;
		} finally {
			closeQuietly(rs, stmt);
			if (null != pm)
				pm.release();
		}
		return false;
	}

	/**
	 * Each close has its own try, so a failure closing the result set still lets the statement be
	 * closed. Errors are logged, not rethrown.
	 */
	private static void closeQuietly(ResultSet rs, PreparedStatement stmt) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			Logger.error(e);
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			Logger.error(e);
		}
	}

	/**
	 * Unions three sets: every activity with act_state 5; the given company's activities with
	 * act_state 1 and is_ss_release 'N'; and activities with act_state 1 and is_ss_release 'Y'
	 * that have a trm_publish_psn row for this employee. The union is aliased trm_act so the
	 * TRM_ACT-qualified columns in the condition resolve against it. A null DAO result becomes an
	 * empty array.
	 */
	private ActVO[] getSignupActs(String pkCorp, String pkPsndoc,
			String condition) throws BusinessException {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ");
		sql.append("(select trm_act.* from trm_act where  act_state=5 ");
		sql.append("union (select trm_act.* from trm_act where pk_corp='");
		sql.append(escapeSql(pkCorp)).append("' and act_state=1 and is_ss_release='N') ");
		sql.append("union (select trm_act.* from trm_act left outer join trm_publish_psn ");
		sql.append("on trm_act.pk_trm_act =trm_publish_psn.pk_trm_act ");
		sql.append("where act_state=1 and is_ss_release='Y' and trm_publish_psn.pk_psndoc in ('")
				.append(escapeSql(pkPsndoc)).append("')) ) as trm_act");

		sql.append(" where ");
		sql.append(condition);
		PersistenceDAO dao = new PersistenceDAO();
		ActVO[] actVO = null;
		try {
			actVO = (ActVO[]) dao.retrieveBySQL(ActVO.class, sql.toString(), null);
		} catch (PersistenceDbException pdb) {
			throw new BusinessException(NCLangResOnserver.getInstance()
					.getStrByID("hrss_trm", "HRSS-TRM-000183"));
		}
		if (actVO == null) {
			return new ActVO[0];
		}
		return actVO;
	}
}
