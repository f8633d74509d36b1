/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 * Controls hold the properties the pages set or read; nothing renders HTML.
 */
package com.bstek.dorado.view.control;

import com.bstek.dorado.utils.MetaData;

public class Control {

	private String id;
	private boolean ignored;
	private final MetaData properties = new MetaData();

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
