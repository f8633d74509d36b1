/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

/** A field as a view declares it: with its checks (format, drop-down, read-only flag, visibility and editor type in ViewBaseField). */
public class ViewField extends ViewBaseField {

	private final java.util.List<com.bstek.dorado.view.data.validate.Validator> validators = new java.util.ArrayList<com.bstek.dorado.view.data.validate.Validator>();

	public ViewField(String name) {
		super(name);
	}

	/** The checks a value must pass when the records are saved. */
	public java.util.List<com.bstek.dorado.view.data.validate.Validator> getValidators() {
		return validators;
	}

	public void addValidator(com.bstek.dorado.view.data.validate.Validator validator) {
		validators.add(validator);
	}
}
