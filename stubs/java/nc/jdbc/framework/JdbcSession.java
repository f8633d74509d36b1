/*
 * Stand-in for the ERP host's JDBC session: a thin wrapper over the one connection.
 */
package nc.jdbc.framework;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.ResultSetProcessor;

public class JdbcSession {

	public Connection getConnection() throws DbException {
		try {
			return CrossDBConnection.wrap(HostDatabase.getConnection());
		} catch (SQLException e) {
			throw new DbException("Cannot connect to " + HostDatabase.getUrl(), e);
		}
	}

	public Object executeQuery(String sql, ResultSetProcessor processor) throws DbException {
		return executeQuery(sql, new SQLParameter(), processor);
	}

	/** Runs a select with the given ? values and hands its result set to the processor. */
	public Object executeQuery(String sql, SQLParameter params, ResultSetProcessor processor) throws DbException {
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			for (int i = 0; i < params.getCountParams(); i++)
				ps.setObject(i + 1, params.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				return processor.handleResultSet(rs);
			}
		} catch (SQLException e) {
			throw new DbException(sql, e);
		}
	}
}
