/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

/** An element of a form group: the editor type and the field it edits. */
public class FormElement {

	private final String type;
	private String field;
	private String labelAlign;

	public FormElement(String type, String field) {
		this.type = type;
		this.field = field;
	}

	public String getType() {
		return type;
	}

	public String getField() {
		return field;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	@Override
	public String toString() {
		return field + ":" + type;
	}

	public void setField(String field) {
		this.field = field;
	}

	private String visibility;

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
}
