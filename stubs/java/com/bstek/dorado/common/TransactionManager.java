/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common;

import java.sql.Connection;

import nc.jdbc.framework.HostDatabase;

/** Gives the transaction of the host's one connection, and runs each request in one transaction. */
public class TransactionManager {

	/** A request's work. */
	public interface Work {
		void run() throws Exception;
	}

	public static Transaction getTransaction() throws Exception {
		return new Transaction(HostDatabase.getConnection());
	}

	/**
	 * Runs a request (an update or an RPC) in one transaction: committed when it ends, rolled back
	 * when it fails, so that a refusal leaves the database as it was. Work inside a running one joins it.
	 */
	public static void run(Work work) throws Exception {
		Connection c = HostDatabase.getConnection();
		if (!c.getAutoCommit()) {
			work.run();
			return;
		}
		Transaction transaction = new Transaction(c);
		c.setAutoCommit(false);
		try {
			work.run();
			transaction.commit();
		} catch (Exception e) {
			transaction.rollback();
			throw e;
		} finally {
			c.setAutoCommit(true);
		}
	}
}
