/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control;

/** A text input bound to a dataset field. */
public class TextEditor extends Control {

	public void setEditorType(String editorType) {
		properties().setString("editorType", editorType);
	}

	public void setHeight(String height) {
		properties().setString("height", height);
	}

	private boolean readOnly;

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
