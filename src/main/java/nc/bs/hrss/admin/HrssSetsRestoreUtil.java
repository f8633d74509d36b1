/*
 * Resets rows of the hrss_sets table for one set class, either by deleting a given corp's rows or
 * by replacing the rows stored under pk_corp '0001' with fixed seed rows. Both public methods take
 * their connection from the PersistenceManager singleton's JDBC session and run plain JDBC
 * statements on it. Each logs and rethrows any failure, and in finally closes its statements
 * before releasing the manager. The second method picks one of four hard-coded insert lists by
 * comparing the set class with the static constants. The two methods share no other state and need
 * no call order.
 */
package nc.bs.hrss.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

public class HrssSetsRestoreUtil {

	/**
	 * Set class value for the HI seed list; each of the nine hiSets rows carries this same value
	 * in its set_class column, so a match selects exactly those rows for insertion.
	 */
	private static String HI_SET_CLASS = "00000000000000000004";

	/**
	 * Set class value matched against setClass to select the twelve jfSets rows, which all carry
	 * it as set_class.
	 */
	private static String JF_SET_CLASS = "00000000000000000003";

	/**
	 * Set class value matched against setClass to select the eleven rmSets rows, which all carry
	 * it as set_class.
	 */
	private static String RM_SET_CLASS = "00000000000000000005";

	/**
	 * Set class value matched against setClass to select the single jbSets row, which carries it
	 * as set_class.
	 */
	private static String JB_SET_CLASS = "00000000000000000011";

	/**
	 * <p>
	 * 将指定公司（单位）的信息集设置恢复到集团级定义的信息集设置状态。
	 * </p>
	 */
	public static void restoreCorpdefToGroupdef(String corpPK, String setClass)
			throws Exception {
		// Removes every row of the corp and set class in one statement. The restore works by
		// deletion alone: nothing is inserted afterwards, so the corp is left with no rows of that
		// class in hrss_sets. Zero matching rows is not an error, since the update count is
		// ignored.
		String delete_sql = "delete from hrss_sets where pk_corp=? and set_class=?";
		// Declared outside the try so finally can release it even when getInstance or a later step
		// throws; null here means nothing was acquired and nothing needs releasing.
		PersistenceManager persist = null;
		PreparedStatement stmt = null;
		try {
			// getInstance is called inside the try, so a failure to obtain the manager is logged
			// and rethrown just like a failed update.
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			// Bound parameters keep corpPK and setClass as values in the WHERE clause rather than
			// as part of the SQL text.
			stmt = conn.prepareStatement(delete_sql);
			stmt.setString(1, corpPK);
			stmt.setString(2, setClass);
			stmt.executeUpdate();
		} catch (Exception e) {
			// The failure is logged with both keys and then rethrown unchanged, so callers still
			// see the original exception type.
			Logger.error(">>>cc>>> Error deleting infoset setting, corp_pk:"
					+ corpPK + " infoset_pk:" + setClass, e);
			throw e;
		} finally {
			// A close failure is logged and swallowed so that the release below still runs.
			if (null != stmt) {
				try {
					stmt.close();
				} catch (Exception ex) {
					Logger.error("Error closing statement", ex);
				}
			}
			if (null != persist) {
				// Release comes after the statement is closed; it is the only cleanup applied to
				// the session and its connection, which this method never closes itself.
				persist.release();
			}
		}
	}

	/**
	 * <p>
	 * 将集团级的信息集设置恢复到系统默认状态。
	 * </p>
	 */
	public static void restoreGroupdefToSystemDefault(String setClass)
			throws Exception {
		// Unlike the corp method, pk_corp is fixed to '0001', the same value every seed row below
		// carries. This delete therefore clears every row the matching list is about to re-create,
		// along with any other '0001' rows of that class.
		String delete_sql = "delete from hrss_sets where pk_corp='0001' and set_class=?";
		// Each entry is a complete literal row with fixed pk_hrss_sets, set_dictid and ts values;
		// in this list disp_seq runs from 1 to 9.
		String[] hiSets_insert_sqls = {
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '个人信息', 1, 0, 'Y', '/hi/PsnInfo.jsp', '0001', '0001HRSS_HISET000001', '00000000000000000004', '40000000000000000002', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '工作信息', 2, 0, '-', '/hi/WorkInfo.jsp', '0001', '0001HRSS_HISET000002', '00000000000000000004', '40000000000000000001', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '任职记录', 3, 0, '-', '/hi/PsnDeptChg.jsp', '0001', '0001HRSS_HISET000003', '00000000000000000004', '40000000000000000003', 'S', '2007-11-02 14:43:18')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '兼职记录', 4, 0, '-', '/hi/PsnPart.jsp', '0001', '0001HRSS_HISET000004', '00000000000000000004', '40000000000000000004', 'S', '2007-11-02 14:46:15')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '家庭信息', 5, 0, 'Y', '/hi/FamilyInfo.jsp', '0001', '0001HRSS_HISET000005', '00000000000000000004', '40000000000000000011', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '工作履历', 6, 0, 'Y', '/hi/WorkRecord.jsp', '0001', '0001HRSS_HISET000006', '00000000000000000004', '40000000000000000010', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '合同信息', 7, 0, '-', '/cm/ContractQuery.jsp', '0001', '0001HRSS_HISET000007', '00000000000000000004', '40000000000000000005', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '学历信息', 8, 0, 'N', '/hi/EducationInfo.jsp', '0001', '0001HRSS_HISET000008', '00000000000000000004', '40000000000000000009', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '语言能力', 9, 0, 'Y', '/hi/LanguageAbility.jsp', '0001', '0001HRSS_HISET000009','00000000000000000004', '40000000000000000033','S','2007-07-27 10:26:02')" };
		// Twelve literal rows whose disp_seq runs from 0 to 11, all with edit_flag '-'.
		String[] jfSets_insert_sqls = {
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位基本信息', 0, 0, '-', '/jf/JobInfoBase.jsp', '0001', '0001HRSS_JFSET000000', '00000000000000000003', '30000000000000000000', 'S', '2008-08-14 08:58:05')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗前培训', 1, 0, '-', '/jf/tabs/JobBeftrain.jsp', '0001', '0001HRSS_JFSET000001', '00000000000000000003', '30000000000000000009', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位接触情况', 2, 0, '-', '/jf/tabs/JobCont.jsp', '0001', '0001HRSS_JFSET000002', '00000000000000000003', '30000000000000000005', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位发展计划', 3, 0, '-', '/jf/tabs/JobDevpro.jsp', '0001', '0001HRSS_JFSET000003', '00000000000000000003', '30000000000000000011', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位办公设备', 4, 0, '-', '/jf/tabs/JobEquipment.jsp', '0001', '0001HRSS_JFSET000004', '00000000000000000003', '30000000000000000013', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位工作目标', 5, 0, '-', '/jf/tabs/JobGoal.jsp', '0001', '0001HRSS_JFSET000005', '00000000000000000003', '30000000000000000002', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位变更历史', 6, 0, '-', '/jf/tabs/JobHistory.jsp', '0001', '0001HRSS_JFSET000006', '00000000000000000003', '30000000000000000012', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位素质指标', 7, 0, '-', '/jf/tabs/JobNeed.jsp', '0001', '0001HRSS_JFSET000007', '00000000000000000003', '30000000000000000008', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位工作权限', 8, 0, '-', '/jf/tabs/JobPower.jsp', '0001', '0001HRSS_JFSET000008', '00000000000000000003', '30000000000000000006', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位职责', 9, 0, '-', '/jf/tabs/JobResp.jsp', '0001', '0001HRSS_JFSET000009', '00000000000000000003', '30000000000000000003', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '岗位监督', 10, 0, '-', '/jf/tabs/JobSuperv.jsp', '0001', '0001HRSS_JFSET000010', '00000000000000000003', '30000000000000000004', 'S', '2008-06-20 10:53:45')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '在岗培训', 11, 0, '-', '/jf/tabs/JobTraining.jsp', '0001', '0001HRSS_JFSET000011', '00000000000000000003', '30000000000000000010', 'S', '2008-06-20 10:53:45')" };
		// Eleven literal rows whose disp_seq runs from 0 to 10, all with edit_flag 'Y'.
		String[] rmSets_insert_sqls = {
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '基本信息', 0, 0, 'Y', '/rm/RmPsnbasdoc.jsp', '0001', '0001HRSS_RMSET000001', '00000000000000000005', '50000000000000000002', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '教育背景', 1, 0, 'Y', '/rm/RmPsndocEdu.jsp', '0001', '0001HRSS_RMSET000002', '00000000000000000005', '50000000000000000009', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '工作履历', 2, 0, 'Y', '/rm/RmPsndocWork.jsp', '0001', '0001HRSS_RMSET000003', '00000000000000000005', '50000000000000000010', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '培训经历', 3, 0, 'Y', '/rm/RmPsndocTraining.jsp', '0001', '0001HRSS_RMSET000004', '00000000000000000005', '50000000000000000006', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '项目经历', 4, 0, 'Y', '/rm/RmPsndocProject.jsp', '0001', '0001HRSS_RMSET000005', '00000000000000000005', '50000000000000000035', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '专业技术职务', 5, 0, 'Y', '/rm/RmPsndocSpetech.jsp', '0001', '0001HRSS_RMSET000006', '00000000000000000005', '50000000000000000025', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '专业技能', 6, 0, 'Y', '/rm/RmPsndocSkill.jsp', '0001', '0001HRSS_RMSET000007', '00000000000000000005', '50000000000000000036', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '语言能力', 7, 0, 'Y', '/rm/RmPsndocLagability.jsp', '0001', '0001HRSS_RMSET000008', '00000000000000000005', '50000000000000000033', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '奖励情况', 8, 0, 'Y', '/rm/RmPsndocEnc.jsp', '0001', '0001HRSS_RMSET000009', '00000000000000000005', '50000000000000000015', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '家庭情况', 9, 0, 'Y', '/rm/RmPsndocFamily.jsp', '0001', '0001HRSS_RMSET000010', '00000000000000000005', '50000000000000000011', 'S', '2007-07-27 10:26:02')",
				"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values('Y', '社会兼职', 10, 0, 'Y', '/rm/RmPsndocPart.jsp', '0001', '0001HRSS_RMSET000011', '00000000000000000005', '50000000000000000004', 'S', '2007-07-27 10:26:02')" };
		// A single literal row with disp_seq 1.
		String[] jbSets_insert_sqls = {
		"insert into hrss_sets(act_flag, disp_name, disp_seq, dr, edit_flag, page_url, pk_corp, pk_hrss_sets, set_class, set_dictid, set_type, ts) values ('Y', '空缺职位', 1, 0, '-', '/rm/PositionDetail.jsp', '0001', '0001HRSS_RMJOB000001', '00000000000000000011', '50000000000000000039', 'S', '2008-12-25 09:10:00')" };
		PersistenceManager persist = null;
		Statement stmt = null;
		// Kept apart from stmt because only the delete takes a parameter; both are closed
		// separately in finally.
		PreparedStatement deleteStmt = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			// One plain Statement is reused for every literal insert, because those strings take
			// no parameters.
			stmt = conn.createStatement();
			deleteStmt = conn.prepareStatement(delete_sql);
			deleteStmt.setString(1, setClass);
			// The delete runs before any insert, so calling this method again does not leave both
			// old and new copies of the seed rows under '0001'.
			deleteStmt.executeUpdate();
			// Example: setClass '00000000000000000003' fails this test, matches JF_SET_CLASS and
			// runs the twelve jf inserts in array order, giving disp_seq 0 through 11. A value
			// matching none of the four constants, null included, falls through the whole chain
			// with only the delete executed.
			if (HI_SET_CLASS.equals(setClass)) {
				for (int i = 0; i < hiSets_insert_sqls.length; i++) {
					// Inserts run one at a time in array order. If one throws, the earlier ones in
					// this call have already been executed on the connection, and the catch below
					// rethrows.
					stmt.executeUpdate(hiSets_insert_sqls[i]);
				}
			} else if (JF_SET_CLASS.equals(setClass)) {
				for (int i = 0; i < jfSets_insert_sqls.length; i++) {
					stmt.executeUpdate(jfSets_insert_sqls[i]);
				}
			} else if (RM_SET_CLASS.equals(setClass)) {
				for (int i = 0; i < rmSets_insert_sqls.length; i++) {
					stmt.executeUpdate(rmSets_insert_sqls[i]);
				}
			} else if (JB_SET_CLASS.equals(setClass)) {
				for (int i = 0; i < jbSets_insert_sqls.length; i++) {
					stmt.executeUpdate(jbSets_insert_sqls[i]);
				}
			}
		} catch (Exception e) {
			// Logs the class being restored, then rethrows the caught exception itself rather than
			// wrapping it.
			Logger.error(
					">>>cc>>> Error restoring setClass:" + setClass
							+ " to system default." + setClass, e);
			throw e;
		} finally {
			// Each statement is closed in its own try, so a failure closing the first still lets
			// the second close and the manager be released.
			if (null != deleteStmt) {
				try {
					deleteStmt.close();
				} catch (Exception ex) {
					Logger.error("Error closing statement", ex);
				}
			}
			if (null != stmt) {
				try {
					stmt.close();
				} catch (Exception ex) {
					Logger.error("Error closing statement", ex);
				}
			}
			if (null != persist) {
				// Released last, after both statements are closed, following the same order as the
				// corp method.
				persist.release();
			}
		}
	}

}
