/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.utils.variant;

/** The data types of fields: 4 integer, 8 number (and the other numeric kinds 2 to 8). */
public class DataType {

	public static boolean isNumberType(int dataType) {
		return dataType >= 2 && dataType <= 8;
	}
}
