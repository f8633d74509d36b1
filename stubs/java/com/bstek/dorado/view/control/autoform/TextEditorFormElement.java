/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.control.TextEditor;

/** A form element edited by a text editor, over some of the group's columns. */
public class TextEditorFormElement extends FormElement {

	private final TextEditor control = new TextEditor();
	private int colSpan = 1;

	public TextEditorFormElement(String field) {
		super(TextEditor.class.getSimpleName(), field);
	}

	public Control getControl() {
		return control;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}
}
