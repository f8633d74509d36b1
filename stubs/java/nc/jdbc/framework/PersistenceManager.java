/*
 * Stand-in for the ERP host's persistence manager: a thin wrapper over the one connection.
 */
package nc.jdbc.framework;

import nc.jdbc.framework.exception.DbException;

public class PersistenceManager {

	private final JdbcSession session = new JdbcSession();

	public static PersistenceManager getInstance() throws DbException {
		return new PersistenceManager();
	}

	public JdbcSession getJdbcSession() throws DbException {
		return session;
	}

	/** The connection is shared, so there is nothing to give back. */
	public void release() {
	}
}
