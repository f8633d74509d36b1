/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data.validate;

/** A check of a field's value, with the message it shows when the value fails. */
public abstract class Validator {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** True when the value passes. */
	public abstract boolean validate(Object value);
}
