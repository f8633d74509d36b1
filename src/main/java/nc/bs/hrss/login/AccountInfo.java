package nc.bs.hrss.login;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;

/**
 * 账套信息: 由数据源查账套编码(sm_accountinfo).
 */
public class AccountInfo {

	public static String getAccountCodeByDatasourceName(String dataSourceName) throws Exception {
		PersistenceManager persist = PersistenceManager.getInstance();
		try {
			Connection conn = persist.getJdbcSession().getConnection();
			PreparedStatement pstmt = conn.prepareStatement(
					"select accountcode from sm_accountinfo where dsname = ?");
			pstmt.setString(1, dataSourceName);
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			persist.release();
		}
	}
}
