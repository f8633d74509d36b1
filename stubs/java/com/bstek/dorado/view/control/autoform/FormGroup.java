/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

import com.bstek.dorado.utils.collection.ObjectCollection;

/** A group of a form: its elements in order and its layout. */
public class FormGroup {

	private final String name;
	private boolean showBevel = true;
	private int elementMargin;
	private int columnCount = 2;
	private final ObjectCollection<FormElement> elements = new ObjectCollection<FormElement>();

	public FormGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setShowBevel(boolean showBevel) {
		this.showBevel = showBevel;
	}

	public void setElementMargin(int elementMargin) {
		this.elementMargin = elementMargin;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public FormElement addElement(String type, String field) {
		FormElement e = "TextEditor".equals(type) ? new TextEditorFormElement(field)
				: "CheckBox".equals(type) ? new CheckBoxFormElement(type, field) : new FormElement(type, field);
		elements.add(e);
		return e;
	}

	/** The element of a field, or null. */
	public FormElement getElement(String field) {
		for (FormElement e : elements)
			if (e.getField().equals(field))
				return e;
		return null;
	}

	public ObjectCollection<FormElement> getElements() {
		return elements;
	}

	@Override
	public String toString() {
		return name + elements;
	}
}
