/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data.db;

import java.util.List;

import com.bstek.dorado.data.ParameterSet;

/**
 * table.originField operator value; the value is given, or taken from the dataset parameter
 * named by parameter. A rule whose value is empty adds nothing.
 */
public class BaseMatchRule implements MatchRule {

	private String table;
	private String originField;
	private String operator = "=";
	private Object value;
	private String parameter;

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getOriginField() {
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String toSql(ParameterSet parameters, List<Object> values) {
		Object v = parameter != null ? parameters.getValue(parameter) : value;
		if (v == null || "".equals(v))
			return null;
		values.add(v);
		return (table == null ? "" : table + ".") + originField + " " + operator + " ?";
	}
}
