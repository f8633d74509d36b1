/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

import com.bstek.dorado.view.control.Control;

/** A form element whose editor is a control of its own. */
public class ControlFormElement extends FormElement {

	private final Control control;

	public ControlFormElement(String type, String field, Control control) {
		super(type, field);
		this.control = control;
	}

	public Control getControl() {
		return control;
	}
}
