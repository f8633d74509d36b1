/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): not the framework itself, only the
 * members this project calls, working for real on values in memory.
 */
package com.bstek.dorado.utils;

import java.math.BigDecimal;
import java.util.Date;

/** Converts loosely typed values (strings, numbers, dates) between the types the pages read. */
public class VariantHelper {

	public static boolean parseBoolean(Object value) {
		if (value == null)
			return false;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		String s = value.toString().trim();
		return "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s) || "1".equals(s);
	}

	public static BigDecimal toBigDecimal(Object value) {
		if (value == null || "".equals(value))
			return null;
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Number)
			return new BigDecimal(value.toString());
		return new BigDecimal(value.toString().trim());
	}

	public static int parseInt(Object value) {
		BigDecimal d = toBigDecimal(value);
		return d == null ? 0 : d.intValue();
	}

	public static long parseLong(Object value) {
		BigDecimal d = toBigDecimal(value);
		return d == null ? 0 : d.longValue();
	}

	public static double parseDouble(Object value) {
		BigDecimal d = toBigDecimal(value);
		return d == null ? 0 : d.doubleValue();
	}

	public static String toString(Object value) {
		if (value == null)
			return null;
		if (value instanceof Date)
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		return value.toString();
	}

	public static Date toDate(Object value) {
		if (value == null || "".equals(value))
			return null;
		if (value instanceof Date)
			return (Date) value;
		String s = value.toString().trim();
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String f : formats) {
			try {
				return new java.text.SimpleDateFormat(f).parse(s);
			} catch (java.text.ParseException e) {
				// try the next format
			}
		}
		throw new IllegalArgumentException("Not a date: " + s);
	}
}
