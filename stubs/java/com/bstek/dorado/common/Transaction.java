/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common;

import java.sql.Connection;

/** The running transaction on the host's one connection. */
public class Transaction {

	private final Connection connection;

	Transaction(Connection connection) {
		this.connection = connection;
	}

	/** The connection of a data source (null: the default one); closing it leaves it open. */
	public Connection getConnection(String dataSource) throws Exception {
		return nc.jdbc.framework.crossdb.CrossDBConnection.wrap(connection);
	}

	public void commit() throws Exception {
		if (!connection.getAutoCommit())
			connection.commit();
	}

	public void rollback() throws Exception {
		if (!connection.getAutoCommit())
			connection.rollback();
	}
}
