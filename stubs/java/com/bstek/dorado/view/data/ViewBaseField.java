/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

import com.bstek.dorado.data.Field;

/** A field as a view shows it: read-only or not, visible or not, and its editor type. */
public class ViewBaseField extends Field {

	private boolean readOnly;
	private boolean visible = true;
	private String editorType;

	public ViewBaseField(String name) {
		super(name);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getEditorType() {
		return editorType;
	}

	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

	private String tag;
	private String dropDown;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDropDown() {
		return dropDown;
	}

	public void setDropDown(String dropDown) {
		this.dropDown = dropDown;
	}

	private String format;
	private boolean supportsSum;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setSupportsSum(boolean supportsSum) {
		this.supportsSum = supportsSum;
	}
}
