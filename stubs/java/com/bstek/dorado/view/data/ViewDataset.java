/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Field;

/** A dataset as a view declares it: its fields are view fields. */
public class ViewDataset extends Dataset {

	/** Whether loading adds a field for each column the data has. */
	private boolean autoCreateFields;

	public boolean isAutoCreateFields() {
		return autoCreateFields;
	}

	public void setAutoCreateFields(boolean autoCreateFields) {
		this.autoCreateFields = autoCreateFields;
	}

	@Override
	protected Field createField(String name) {
		return new ViewField(name);
	}

	public ViewDummyField addDummyField(String name) {
		ViewDummyField field = new ViewDummyField(name);
		addField(field);
		return field;
	}

	private boolean readOnly;

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
