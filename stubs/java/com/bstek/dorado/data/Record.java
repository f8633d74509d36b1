/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import com.bstek.dorado.utils.MetaData;

/** One row of a dataset, with its state: none (0), new (1), deleted (2) or modified (3). */
public class Record extends MetaData {

	public static final int STATE_NONE = 0;
	public static final int STATE_NEW = 1;
	public static final int STATE_DELETED = 2;
	public static final int STATE_MODIFIED = 3;

	private int state = STATE_NONE;
	/** The dataset that holds the record: its object class is the record's data object class. */
	Dataset dataset;
	/** The values before the first change since loading or saving. */
	Record oldRecord;
	/** The data object last made from the record: a saved new record takes the keys it got. */
	Object dataObject;

	@Override
	public void setValue(String name, Object value) {
		if (state == STATE_NONE) {
			oldRecord = new Record();
			for (String key : keySet())
				oldRecord.loadValue(key, getValue(key));
		}
		super.setValue(name, value);
		if (state == STATE_NONE)
			state = STATE_MODIFIED;
	}

	/** Sets a value as loaded, leaving the state alone. */
	public void loadValue(String name, Object value) {
		super.setValue(name, value);
	}

	/** The fields of the dataset that holds the record. */
	public FieldSet getFieldSet() {
		return dataset.fieldSet();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (state == STATE_NONE)
			oldRecord = null;
	}

	public Object toDO() throws Exception {
		return toDO(dataset == null ? null : dataset.getObjectClazz());
	}

	/** A data object of the given class (a map when none) with this record's values. */
	public Object toDO(Class<?> clazz) throws Exception {
		return DataObjects.create(this, clazz);
	}

	/** Takes the values of a data object (the framework declares no checked exception here). */
	public void fromDO(Object object) {
		try {
			DataObjects.fill(this, object);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		if (state == STATE_NONE)
			state = STATE_MODIFIED;
	}
}
