/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.table;

import java.util.ArrayList;
import java.util.List;

/** Columns under one heading. */
public class ColumnGroup extends Column {

	private final List<Column> columns = new ArrayList<Column>();

	public ColumnGroup(String name) {
		super(name);
	}

	public Column addColumn(String name) {
		Column c = new DataColumn(name);
		columns.add(c);
		return c;
	}

	/** An editable column that shows the field, headed by its name. */
	public EditableColumn addColumnByField(com.bstek.dorado.data.Field field) {
		EditableColumn c = new EditableColumn(field);
		columns.add(c);
		return c;
	}

	@Override
	public String toString() {
		return super.toString() + columns;
	}
}
