/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.dropdown;

/** A value of a list drop-down and the label shown for it. */
public class DropDownItem {

	private final String value;
	private final String label;

	public DropDownItem(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
