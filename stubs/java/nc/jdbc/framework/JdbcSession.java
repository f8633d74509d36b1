/*
 * Stand-in for the ERP host's JDBC session: a thin wrapper over the one connection.
 */
package nc.jdbc.framework;

import java.sql.Connection;
import java.sql.SQLException;

import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.exception.DbException;

public class JdbcSession {

	public Connection getConnection() throws DbException {
		try {
			return CrossDBConnection.wrap(HostDatabase.getConnection());
		} catch (SQLException e) {
			throw new DbException("Cannot connect to " + HostDatabase.getUrl(), e);
		}
	}
}
