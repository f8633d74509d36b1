/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import com.bstek.dorado.utils.MetaData;

/** A field of a dataset: its name, data type, label, default value and free properties. */
public class Field extends BaseField {

	private String name;
	private String label;
	private int dataType;
	private Object defaultValue;
	private final MetaData properties = new MetaData();

	public Field(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/** A data type by name ("bigdecimal", ...), kept in the properties as dataType. */
	public void setDataType(String dataType) {
		properties.setValue("dataType", dataType);
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public MetaData properties() {
		return properties;
	}
}
