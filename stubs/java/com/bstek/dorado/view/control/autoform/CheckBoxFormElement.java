/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

import com.bstek.dorado.view.control.CheckBox;

/** A form element edited with a check box. */
public class CheckBoxFormElement extends FormElement {

	private final CheckBox control = new CheckBox();

	public CheckBoxFormElement(String type, String field) {
		super(type, field);
	}

	public CheckBox getControl() {
		return control;
	}
}
