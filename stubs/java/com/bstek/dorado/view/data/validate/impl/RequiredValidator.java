/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data.validate.impl;

import com.bstek.dorado.view.data.validate.Validator;

/** The value must not be empty. */
public class RequiredValidator extends Validator {

	@Override
	public boolean validate(Object value) {
		return value != null && value.toString().trim().length() > 0;
	}
}
