/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common.log;

/** The framework's log: messages go to standard error. */
public class Log {

	public static void error(Object message) {
		System.err.println(message);
	}
}
