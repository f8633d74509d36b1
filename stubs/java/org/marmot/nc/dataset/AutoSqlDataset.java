/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): only the members this
 * project calls.
 */
package org.marmot.nc.dataset;

import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.db.AutoDBField;
import com.bstek.dorado.data.db.DBField;
import com.bstek.dorado.data.db.SqlDataset;

/**
 * Builds its select from its table and its fields (each a column or a SQL expression, which may
 * end with its alias).
 */
public class AutoSqlDataset extends SqlDataset {

	private String originTable;

	public String getOriginTable() {
		return originTable;
	}

	public void setOriginTable(String originTable) {
		this.originTable = originTable;
		if (getTable() == null)
			setTable(originTable);
	}

	@Override
	protected String buildSql() {
		List<String> columns = new ArrayList<String>();
		for (int i = 0; i < getFieldCount(); i++) {
			DBField f = (DBField) getField(i);
			if (f.getSql() != null)
				columns.add(f.getSql().toUpperCase().contains(" AS ")
						|| f.getSql().trim().toUpperCase().endsWith(" " + f.getName().toUpperCase()) ? f.getSql()
						: "(" + f.getSql() + ") AS " + f.getName());
			else
				columns.add(column(f.getName()) + " AS " + f.getName());
		}
		return "select " + (columns.isEmpty() ? "*" : String.join(", ", columns)) + " from " + originTable;
	}

	@Override
	protected Field createField(String name) {
		return new AutoDBField(name);
	}

	/** The match rules' conditions name the table's columns: they go to the select's own where. */
	@Override
	protected String withConditions(String select, List<String> conditions) {
		return select + " where " + String.join(" and ", conditions);
	}

	@Override
	protected String column(String field) {
		DBField f = (DBField) getField(field);
		return f != null && f.getOriginField() != null ? f.getOriginField() : field;
	}
}
