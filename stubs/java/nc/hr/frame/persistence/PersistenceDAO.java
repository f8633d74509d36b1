/*
 * Stand-in for the ERP host's HR persistence DAO: a thin wrapper over the one connection.
 */
package nc.hr.frame.persistence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.processor.ResultSetProcessor;

public class PersistenceDAO {

	public Object executeQuery(String sql, ResultSetProcessor processor) throws Exception {
		Connection conn = PersistenceManager.getInstance().getJdbcSession().getConnection();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return processor.handleResultSet(rs);
		}
	}
}
