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
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			PreparedStatement pstmt = conn.prepareStatement(
					"select 1 from sm_createcorp where pk_corp = ? and funccode = ?");
			pstmt.setString(1, pkCorp);
			pstmt.setString(2, moduleCode);
			ResultSet rs = pstmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			Logger.error("Error reading installed modules", e);
			return false;
		} finally {
			if (persist != null)
				persist.release();
		}
	}
}
