/*
 * Builds the single condition record for the department wage query. Year and month come from the
 * request or, if absent, from the current date. The department comes from request pkDept or the
 * session's managed department. A prepared query on BD_DEPTDOC, filtered by department and session
 * company, supplies its code, name and inner code. The sub flag is stored as a boolean.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;
import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFDate;

/**
 * 默认条件数据集
 */
public class DeptWage_dsConditionListener extends
		AbstractDatasetListener {

	/**
	 * 初始化查询条件记录
	 */
	public void onInit(Dataset dsCondition) throws Exception {
		HttpDoradoContext context = (HttpDoradoContext) DoradoContext.getContext();
		HttpSession session = context.getRequest().getSession();
		// 取公司和部门信息
		String deptPK = (String) session.getAttribute("HRSS_MNG_PK_DEPT");	// 登录人任职部门对应的部门主键
		String corpPK =(String) session.getAttribute("HRSS_PK_CORP");	// 当前公司主键
		String deptCode = null, deptName = null, deptInnerCode = null;
		UFDate d = new UFDate(System.currentTimeMillis());
		// 默认年月
		String year = HrssSessionUtils.getRequest().getParameter("year");
		// Without a year parameter, the current year is used.
		if(null == year) year = "" + d.getYear();
		String month = HrssSessionUtils.getRequest().getParameter("month");
		// Months below 10 are zero-padded, so 3 becomes "03".
		if(null == month) month = d.getMonth() < 10 ? ("0" + d.getMonth()) : ("" + d.getMonth());
		String deptInRequest = HrssSessionUtils.getRequest().getParameter("pkDept");// 查询部门
		if(null != deptInRequest) {
			// A department in the request replaces the session department.
			deptPK = deptInRequest;
		}
		String sub = HrssSessionUtils.getRequest().getParameter("sub"); // 是否查询下级部门
		// 查询条件语句
		String deptSql = "select DEPTCODE, DEPTNAME, INNERCODE from BD_DEPTDOC where PK_DEPTDOC=? and PK_CORP=?";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// 获取部门的编码、名称和内部编码
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(deptSql);
			pstmt.setString(1, deptPK);
			pstmt.setString(2, corpPK);
			rs = pstmt.executeQuery();
			// If several rows match, the last one wins. If none match, code, name and inner code
			// stay null.
			while(rs.next()) {
				deptCode = rs.getString("DEPTCODE");
				deptName = rs.getString("DEPTNAME");
				deptInnerCode = rs.getString("INNERCODE");
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error finding DeptInfo in DeptWa Query ... ", e);
			// The error is rethrown after logging, so initialization fails and no record is
			// inserted.
			throw e;
		} finally {
			// The result set and statement are closed and the persistence manager is released.
			// Errors on close are only logged, so they do not replace an earlier exception.
			if(null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if(null != pstmt) try { pstmt.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if(null != persist) persist.release();
		}
		Record r = dsCondition.insertRecord();
		r.setString("YEAR", year);
		r.setString("MONTH", month);
		r.setString("DEPTPK", deptPK);
		r.setString("DEPTCODE", deptCode);
		r.setString("DEPTNAME", deptName);
		r.setString("INNERCODE", deptInnerCode);
		// SUB is true only for an exact "Y".
		r.setBoolean("SUB", "Y".equals(sub));
	}

}
