/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control;

public class CheckBox extends Control {

	private String onValue;
	private String offValue;

	public String getOnValue() {
		return onValue;
	}

	public void setOnValue(String onValue) {
		this.onValue = onValue;
	}

	public String getOffValue() {
		return offValue;
	}

	public void setOffValue(String offValue) {
		this.offValue = offValue;
	}
}
