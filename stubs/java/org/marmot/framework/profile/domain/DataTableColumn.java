/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): a page profile stored in
 * the mmt_* tables; only the members this project calls.
 */
package org.marmot.framework.profile.domain;

public class DataTableColumn {

	private Long id;
	private String fieldName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
