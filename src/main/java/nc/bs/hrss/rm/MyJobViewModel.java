/*
 * Keeps the registration status held in the session in step with the database for the person in
 * the session. It rejects the call unless that status is 10 or 30. checkUserStatus gets the
 * current value from getRegStatus, which queries rm_psnbasdoc by person key and falls back to the
 * session value when no row is found. updatePkCorp only passes the person key to RmUtils.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.pub.RmConstEnum;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

public class MyJobViewModel extends NcViewModel {
  /**
   * 更新当前人员的pk_corp
   */
  public void updatePkCorp(ParameterSet parameters, ParameterSet outParameters) throws Exception {
    // The person key is read without a scope argument, unlike the status below, which is read from
    // scope 5.
    String strPkPsn = (String) DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN);
    RmUtils.updatePkCorp(strPkPsn);
  }
  /**
   * 检查用户注册状态，同步到会话中
   */
  public void checkUserStatus(ParameterSet parameters, ParameterSet outParameters) throws Exception{
	  String strPkPsn = (String) DoradoContext.getContext().getAttribute(RmConstEnum.RM_PK_PSN);
	  // A status must already be stored in scope 5, since intValue is called on it below.
	  Integer nRegStatus = (Integer) DoradoContext.getContext().getAttribute(5,RmConstEnum.REG_STATUS);
	  int nNewRegStatus = getRegStatus(strPkPsn);
	  // The session is written only when the database value differs from the stored one.
	  if(nNewRegStatus != nRegStatus.intValue()) DoradoContext.getContext().setAttribute(5,RmConstEnum.REG_STATUS,nNewRegStatus);
	  // The check runs after the session was updated, so even a rejected call leaves the new
	  // status in the session.
	  if(10 != nNewRegStatus && 30 != nNewRegStatus)
		  throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_rm", "HRSS-RM-000092"));
  }
  /**
	 * 获取注册状态
	 */
	private int getRegStatus(String pkPsnbasdoc) throws Exception {
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The session status is the default result, so when no row matches the person key the
		// method returns it unchanged.
		Integer nRegStatus = (Integer) DoradoContext.getContext().getAttribute(5,RmConstEnum.REG_STATUS);
		try {
			StringBuffer sbSql = new StringBuffer("SELECT reg_status FROM rm_psnbasdoc ")
					 .append(" WHERE pk_psnbasdoc=?");
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sbSql.toString());
			pstmt.setString(1, pkPsnbasdoc);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				nRegStatus = rs.getInt("reg_status");
			}
		} catch (Exception e) {
			Logger.error("abc Error getUserStatus() ... ", e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e) {
				Logger.error("abc Error closing statement in getUserStatus() ... ", e);
			}
			if (persist != null)
				persist.release();
		}
		// The Integer is unboxed into the int return value here.
		return nRegStatus;
	}
}
