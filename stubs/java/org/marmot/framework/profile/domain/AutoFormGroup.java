/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): a page profile stored in
 * the mmt_* tables; only the members this project calls.
 */
package org.marmot.framework.profile.domain;

import java.util.List;

public class AutoFormGroup {

	private Long id;
	private List<AutoFormElement> elements;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<AutoFormElement> getElements() {
		return elements;
	}

	public void setElements(List<AutoFormElement> elements) {
		this.elements = elements;
	}
}
