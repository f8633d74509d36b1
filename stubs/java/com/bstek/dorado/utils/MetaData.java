/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values with typed getters and setters: the base of parameter sets, records and properties. */
public class MetaData {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	/** Names are matched without regard to case: lower-case name to the name first written. */
	private final Map<String, String> names = new HashMap<String, String>();

	private String key(String name) {
		String key = names.get(name.toLowerCase());
		return key == null ? name : key;
	}

	/** Every write goes through here, so that a record can track its state. */
	public void setValue(String name, Object value) {
		String key = key(name);
		names.put(name.toLowerCase(), key);
		values.put(key, value);
	}

	public Object getValue(String name) {
		return values.get(key(name));
	}

	public void set(String name, Object value) {
		setValue(name, value);
	}

	public Object get(String name) {
		return getValue(name);
	}

	public boolean hasValue(String name) {
		return values.containsKey(key(name));
	}

	public boolean exists(String name) {
		return hasValue(name);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public Map<String, Object> toMap() {
		return values;
	}

	public void remove(String name) {
		values.remove(key(name));
		names.remove(name.toLowerCase());
	}

	public void clear() {
		values.clear();
		names.clear();
	}

	public int size() {
		return values.size();
	}

	public String getString(String name) {
		return VariantHelper.toString(getValue(name));
	}

	public void setString(String name, String value) {
		setValue(name, value);
	}

	public int getInt(String name) {
		return VariantHelper.parseInt(getValue(name));
	}

	public void setInt(String name, int value) {
		setValue(name, Integer.valueOf(value));
	}

	public long getLong(String name) {
		return VariantHelper.parseLong(getValue(name));
	}

	public void setLong(String name, long value) {
		setValue(name, Long.valueOf(value));
	}

	public double getDouble(String name) {
		return VariantHelper.parseDouble(getValue(name));
	}

	public void setDouble(String name, double value) {
		setValue(name, Double.valueOf(value));
	}

	public float getFloat(String name) {
		return (float) getDouble(name);
	}

	public void setFloat(String name, float value) {
		setValue(name, Float.valueOf(value));
	}

	public boolean getBoolean(String name) {
		return VariantHelper.parseBoolean(getValue(name));
	}

	public void setBoolean(String name, boolean value) {
		setValue(name, Boolean.valueOf(value));
	}

	public BigDecimal getBigDecimal(String name) {
		return VariantHelper.toBigDecimal(getValue(name));
	}

	public void setBigDecimal(String name, BigDecimal value) {
		setValue(name, value);
	}

	public Date getDate(String name) {
		return VariantHelper.toDate(getValue(name));
	}

	public void setDate(String name, Date value) {
		setValue(name, value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
