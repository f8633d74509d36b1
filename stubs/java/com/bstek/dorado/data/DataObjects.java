/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): the binding of records to data
 * objects (value objects, beans or maps) behind Dataset.toDO/fromDO and Record.toDO/fromDO.
 */
package com.bstek.dorado.data;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

import com.bstek.dorado.utils.VariantHelper;

class DataObjects {

	/** Copies a data object's properties into a record, as loaded values. */
	static void fill(Record record, Object object) throws Exception {
		if (object == null)
			return;
		if (object instanceof Record) {
			for (String name : ((Record) object).keySet())
				record.loadValue(name, ((Record) object).getValue(name));
			return;
		}
		if (object instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet())
				record.loadValue(String.valueOf(e.getKey()), e.getValue());
			return;
		}
		Method names = findMethod(object.getClass(), "getAttributeNames");
		if (names != null) {
			Method get = findMethod(object.getClass(), "getAttributeValue", String.class);
			for (String name : (String[]) names.invoke(object))
				record.loadValue(name, get.invoke(object, name));
		}
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(object)) {
			// a value object's key stands under its own field, which a copy or a save may change
			if (pd.getReadMethod() == null || "class".equals(pd.getName()) || pd.getWriteMethod() == null
					|| names != null && "primaryKey".equals(pd.getName()))
				continue;
			record.loadValue(pd.getName(), pd.getReadMethod().invoke(object));
		}
	}

	/** Makes a data object of the given class (a map when none) from a record. */
	static Object create(Record record, Class<?> clazz) throws Exception {
		if (clazz == null) {
			Map<String, Object> map = new LinkedHashMap<String, Object>(record.toMap());
			return map;
		}
		Object object = clazz.getDeclaredConstructor().newInstance();
		copyTo(record, object);
		record.dataObject = object;
		return object;
	}

	/** A record without its keys (own and parent) takes those that its value object got when saved. */
	static void takeKeys(Record record) {
		Object object = record.dataObject;
		Method get = object == null ? null : findMethod(object.getClass(), "getAttributeValue", String.class);
		try {
			for (String keyField : new String[] { "getPKFieldName", "getParentPKFieldName" }) {
				String field = get == null ? null : (String) findMethod(object.getClass(), keyField).invoke(object);
				if (field != null && (record.getValue(field) == null || "".equals(record.getValue(field))))
					record.loadValue(field, get.invoke(object, field));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes a record's values into an existing data object, converting to each property's type. */
	static void copyTo(Record record, Object object) throws Exception {
		Map<String, PropertyDescriptor> props = new LinkedHashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(object))
			if (pd.getWriteMethod() != null)
				props.put(pd.getName().toLowerCase(), pd);
		Method setAttr = findMethod(object.getClass(), "setAttributeValue", String.class, Object.class);
		for (String name : record.keySet()) {
			Object value = record.getValue(name);
			PropertyDescriptor pd = props.get(name.toLowerCase());
			if (pd != null)
				pd.getWriteMethod().invoke(object, convert(value, pd.getPropertyType()));
			else if (setAttr != null)
				setAttr.invoke(object, name, value);
		}
	}

	/** Converts a value to a type: strings, numbers, booleans, dates, or a type with a String constructor. */
	static Object convert(Object value, Class<?> type) throws Exception {
		if (value == null || type.isInstance(value))
			return value;
		if ("".equals(value) && type != String.class)
			return null;
		if (type == String.class)
			return VariantHelper.toString(value);
		if (type == Integer.class || type == int.class)
			return VariantHelper.parseInt(value);
		if (type == Long.class || type == long.class)
			return VariantHelper.parseLong(value);
		if (type == Double.class || type == double.class)
			return VariantHelper.parseDouble(value);
		if (type == Boolean.class || type == boolean.class)
			return VariantHelper.parseBoolean(value);
		if (type == BigDecimal.class)
			return VariantHelper.toBigDecimal(value);
		if (type == java.util.Date.class)
			return VariantHelper.toDate(value);
		if (type == Object.class)
			return value;
		String text = VariantHelper.toString(value);
		if (value instanceof Boolean)
			text = ((Boolean) value).booleanValue() ? "Y" : "N";
		Constructor<?> c = type.getConstructor(String.class);
		return c.newInstance(text);
	}

	private static Method findMethod(Class<?> clazz, String name, Class<?>... types) {
		try {
			return clazz.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
