/*
 * Builds the initial condition record for the department report from the logged-in user's session.
 * It reads the department and company keys from the HTTP session and looks up that department's
 * code, name and inner code in BD_DEPTDOC. It then inserts one record holding those values, the
 * current year, and SUB set to false.
 */
package nc.bs.hrss.report.dept;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;
import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFDate;

/**
 * NC Dorado WEB 前台监听器
 * 部门统计查询条件数据集
 */
public class PsnWorkout_dsConditionListener extends AbstractDatasetListener 
{
	/**
	 * 初始化查询条件: 按会话中的部门和公司查询部门信息, 并插入默认条件记录。
	 * @param dsCondition {@link Dataset }
	 * 				  查询条件数据集
	 * @throws Exception {@link Exception }
	 * 				  抛出异常
	 */
	public void onInit(Dataset dsCondition) throws Exception 
	{
		HttpDoradoContext context = (HttpDoradoContext) DoradoContext.getContext();
    	HttpSession session = context.getRequest().getSession();
    	// Both keys are read from session attributes, cast to String, and bound unchanged into the
    	// lookup query.
    	String deptPK = (String) session.getAttribute("HRSS_PK_DEPT");
    	String corpPK = (String) session.getAttribute("HRSS_PK_CORP");
		String deptCode = null;
		String deptName = null;
		String deptInnerCode = null;
    	String deptSql = "select DEPTCODE, DEPTNAME, INNERCODE "+
    					 "from BD_DEPTDOC "+
    					 "where PK_DEPTDOC=? and PK_CORP=?" ;
    	PersistenceManager persist = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
		try 
		{
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
	        pstmt = conn.prepareStatement(deptSql);
	        pstmt.setString(1, deptPK);
	        pstmt.setString(2, corpPK);
			rs = pstmt.executeQuery();
			// The loop keeps the values of the last row read. With no matching row, all three stay
			// null and are still written to the record.
			while(rs.next()){
				deptCode = rs.getString("DEPTCODE");
				deptName = rs.getString("DEPTNAME");
				deptInnerCode = rs.getString("INNERCODE");
			}
		}
		catch(Exception e)
		{
			Logger.error(">>>cc>>> Error finding DeptInfo in DeptWa Query ... ", e);
			throw e;
		}
		finally 
		{
			// Each close is wrapped on its own, so one failing close does not stop the others or
			// the manager release.
			if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
			if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
			if(null != persist)
			{
				persist.release();
			}
		}
		// The year comes from the current time and is stored as text, because YEAR is set with
		// setString.
		UFDate d = new UFDate(System.currentTimeMillis());
		String year = d.getYear() + "";
		// The record is inserted only after the lookup finishes; if the query throws, the
		// exception is rethrown and no condition record is added.
		Record r = dsCondition.insertRecord();
		r.setString("YEAR", year);
		r.setString("DEPTCODE", deptCode);
		r.setString("DEPTNAME", deptName);
		r.setString("INNERCODE", deptInnerCode);
		r.setBoolean("SUB", false);
		
	}
}
