/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.dropdown;

import com.bstek.dorado.view.control.Control;

/** A drop-down that opens a page (its path) to pick a value. */
public class CustomDropDown extends Control {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return super.toString() + " " + path;
	}
}
