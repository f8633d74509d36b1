/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the profiles of data
 * tables (grid columns) by user and table name, in mmt_datatables and mmt_datatable_columns.
 */
package org.marmot.framework.profile.manager;

import java.util.ArrayList;
import java.util.List;

import org.marmot.framework.profile.domain.DataTable;
import org.marmot.framework.profile.domain.DataTableColumn;

public class DataTableProfileManagerImpl {

	public ProfileSessionFactory getSessionFactory() {
		return ProfileSessionFactory.getInstance();
	}

	/** The user's profile of the table, or null. */
	public DataTable getDataTable(String userId, String tableName) {
		List<Object[]> found = ProfileSession.rows("select id, table_name from mmt_datatables where user_id = ? and table_name = ?", userId, tableName);
		if (found.isEmpty())
			return null;
		DataTable table = new DataTable();
		table.setId((Long) found.get(0)[0]);
		table.setUserId(userId);
		table.setTableName(tableName);
		List<DataTableColumn> columns = new ArrayList<DataTableColumn>();
		for (Object[] row : ProfileSession.rows("select id, field_name from mmt_datatable_columns where datatable_id = ? order by id", table.getId())) {
			DataTableColumn column = new DataTableColumn();
			column.setId((Long) row[0]);
			column.setFieldName((String) row[1]);
			columns.add(column);
		}
		table.setColumns(columns);
		return table;
	}

	public void deleteDataTable(DataTable table) {
		getSessionFactory().getCurrentSession().delete(table);
	}
}
