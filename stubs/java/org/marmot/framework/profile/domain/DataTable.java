/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): a page profile stored in
 * the mmt_* tables; only the members this project calls.
 */
package org.marmot.framework.profile.domain;

import java.util.List;

public class DataTable {

	private Long id;
	private String userId;
	private String tableName;
	private List<DataTableColumn> columns;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<DataTableColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<DataTableColumn> columns) {
		this.columns = columns;
	}
}
