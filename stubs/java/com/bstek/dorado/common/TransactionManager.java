/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common;

import nc.jdbc.framework.HostDatabase;

/** Gives the transaction of the host's one connection. */
public class TransactionManager {

	public static Transaction getTransaction() throws Exception {
		return new Transaction(HostDatabase.getConnection());
	}
}
