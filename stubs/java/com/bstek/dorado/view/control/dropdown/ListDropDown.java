/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.dropdown;

import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.view.control.Control;

/**
 * A drop-down of fixed items; with mapValue the field keeps the item's value and shows its label.
 * A view gives the items as value=label pairs split by commas.
 */
public class ListDropDown extends Control {

	private boolean mapValue;
	private final List<DropDownItem> items = new ArrayList<DropDownItem>();

	public boolean isMapValue() {
		return mapValue;
	}

	public void setMapValue(boolean mapValue) {
		this.mapValue = mapValue;
	}

	public List<DropDownItem> items() {
		return items;
	}

	public DropDownItem getItem(int index) {
		return items.get(index);
	}

	public void setItems(String pairs) {
		items.clear();
		for (String pair : pairs.split(","))
			items.add(new DropDownItem(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1)));
	}
}
