/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 * Controls hold the properties the pages set or read; nothing renders HTML.
 */
package com.bstek.dorado.view.control;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.EventHandler;

public class Control {

	private String id;
	private boolean ignored;
	private final MetaData properties = new MetaData();
	private final Map<String, EventHandler> eventHandlers = new LinkedHashMap<String, EventHandler>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public EventHandler getEventHandler(String name) {
		return eventHandlers.get(name);
	}

	public void addEventHandler(EventHandler handler) {
		eventHandlers.put(handler.getName(), handler);
	}

	public MetaData properties() {
		return properties;
	}

	/** The dataset a bound control (data table, form) shows, and its width. */
	private String dataset;
	private String width;

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + (ignored ? ", ignored" : "") + "]";
	}
}
