/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): a page profile stored in
 * the mmt_* tables; only the members this project calls.
 */
package org.marmot.framework.profile.domain;

import java.util.List;

public class AutoForm {

	private Long id;
	private String userId;
	private String formName;
	private List<AutoFormGroup> groups;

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

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public List<AutoFormGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<AutoFormGroup> groups) {
		this.groups = groups;
	}
}
