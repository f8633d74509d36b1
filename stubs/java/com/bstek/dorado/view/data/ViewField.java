/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

/** A field as a view declares it: with its display format (read-only flag, visibility and editor type in ViewBaseField). */
public class ViewField extends ViewBaseField {

	private String format;
	/** The id of the drop-down that picks the field's value. */
	private String dropDown;

	public ViewField(String name) {
		super(name);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDropDown() {
		return dropDown;
	}

	public void setDropDown(String dropDown) {
		this.dropDown = dropDown;
	}
}
