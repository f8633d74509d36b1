/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data.db;

/** A field of Marmot's auto SQL dataset: a column of its table, or a SQL expression. */
public class AutoDBField extends DBField {

	public AutoDBField(String name) {
		super(name);
	}
}
