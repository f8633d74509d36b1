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

	public void commit() throws Exception {
		if (!connection.getAutoCommit())
			connection.commit();
	}

	public void rollback() throws Exception {
		if (!connection.getAutoCommit())
			connection.rollback();
	}
}
