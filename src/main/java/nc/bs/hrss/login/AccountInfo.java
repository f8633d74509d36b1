/*
 * Looks up the account code registered for a data source name in sm_accountinfo and returns null
 * when no row matches.
 */
package nc.bs.hrss.login;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * 账套信息: 由数据源查账套编码(sm_accountinfo).
 */
public class AccountInfo {

	public static String getAccountCodeByDatasourceName(String dataSourceName) throws Exception {
		PersistenceManager persist = PersistenceManager.getInstance();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(
					"select accountcode from sm_accountinfo where dsname = ?");
			pstmt.setString(1, dataSourceName);
			rs = pstmt.executeQuery();
			// Only the first matching row is read; further rows with the same dsname are ignored.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			if (rs != null) try { rs.close(); } catch (Exception e) { Logger.error(e); }
			if (pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
			// Release runs even when the query throws, and errors while closing are only logged.
			persist.release();
		}
	}
}
