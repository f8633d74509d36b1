/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data.db;

import com.bstek.dorado.data.Field;

/** A field of a SQL dataset: the column it comes from, or a SQL expression. */
public class DBField extends Field {

	private String originField;
	private String sql;

	public DBField(String name) {
		super(name);
	}

	public String getOriginField() {
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
