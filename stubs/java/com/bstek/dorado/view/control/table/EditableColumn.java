/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.table;

import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.data.Field;
import com.bstek.dorado.view.EventHandler;

/** A table column bound to a field, with a tag and event handlers. */
public class EditableColumn extends DataColumn {

	private final Field field;
	private String tag;
	private final List<EventHandler> eventHandlers = new ArrayList<EventHandler>();

	public EditableColumn(Field field) {
		super(field.getName());
		this.field = field;
	}

	public Field getField() {
		return field;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void addEventHandler(EventHandler handler) {
		eventHandlers.add(handler);
	}

	public List<EventHandler> getEventHandlers() {
		return eventHandlers;
	}
}
