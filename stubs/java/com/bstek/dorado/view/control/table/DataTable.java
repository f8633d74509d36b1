/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.table;

import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.view.control.Control;

/** A table of a dataset's records: its columns and column groups, and the fixed columns on its left. */
public class DataTable extends Control {

	private final List<Column> columns = new ArrayList<Column>();
	private int fixedColumn;

	public Column addColumn(String name) {
		Column c = new DataColumn(name);
		columns.add(c);
		return c;
	}

	public ColumnGroup addColumnGroup(String name) {
		ColumnGroup g = new ColumnGroup(name);
		columns.add(g);
		return g;
	}

	public Column getColumn(String name) {
		for (Column c : columns)
			if (c.getName().equals(name))
				return c;
		return null;
	}

	public int getFixedColumn() {
		return fixedColumn;
	}

	public void setFixedColumn(int fixedColumn) {
		this.fixedColumn = fixedColumn;
	}

	@Override
	public String toString() {
		return super.toString() + " " + columns;
	}

	private String height;

	public void setHeight(String height) {
		this.height = height;
	}

	/** Adds a column that shows the field, with the field's label. */
	public Column addColumnByField(com.bstek.dorado.data.Field field) {
		Column c = addColumn(field.getName());
		c.setLabel(field.getLabel());
		return c;
	}
}
