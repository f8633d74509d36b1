/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

/** The base of the fields: a field has a label. */
public abstract class BaseField {

	public abstract String getLabel();

	public abstract void setLabel(String label);
}
