/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import java.util.List;

/** The fields of a dataset. */
public class FieldSet {

	private final List<Field> fields;

	FieldSet(List<Field> fields) {
		this.fields = fields;
	}

	public int getCount() {
		return fields.size();
	}

	public Field getField(int index) {
		return fields.get(index);
	}

	/** The field of a name (without regard to case), or null. */
	public Field getField(String name) {
		for (Field f : fields)
			if (f.getName().equalsIgnoreCase(name))
				return f;
		return null;
	}
}
