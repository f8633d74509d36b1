/*
 * Tells whether a module code has a row for a corp in sm_createcorp. Any error is logged and
 * reported as not installed.
 */
package nc.bs.hrss.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * 模块在公司是否已启用(sm_createcorp).
 */
public class ModuleInstallInfo {

	public static boolean isModuleInstalled(String pkCorp, String moduleCode) {
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(
					"select 1 from sm_createcorp where pk_corp = ? and funccode = ?");
			pstmt.setString(1, pkCorp);
			pstmt.setString(2, moduleCode);
			rs = pstmt.executeQuery();
			// Only existence matters, and one matching row is enough.
			return rs.next();
		} catch (Exception e) {
			Logger.error("Error reading installed modules", e);
			return false;
		} finally {
			// Closing runs in reverse order of opening, and each close error is ignored so that
			// the manager is still released.
			if (rs != null)
				try { rs.close(); } catch (Exception ignore) { }
			if (pstmt != null)
				try { pstmt.close(); } catch (Exception ignore) { }
			if (persist != null)
				persist.release();
		}
	}
}
