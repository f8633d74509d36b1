/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.utils.variant;

/** Loosely typed values as the host's types: the conversions of com.bstek.dorado.utils.VariantHelper. */
public class VariantHelper {

	public static Boolean parseBoolean(Object value) {
		return Boolean.valueOf(com.bstek.dorado.utils.VariantHelper.parseBoolean(value));
	}
}
