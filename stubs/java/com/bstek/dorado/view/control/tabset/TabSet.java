/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.tabset;

import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.view.control.Control;

/** Tabs by name; a view declares them with tabNames="name,name". */
public class TabSet extends Control {

	private final List<Tab> tabs = new ArrayList<Tab>();

	public void setTabNames(String names) {
		for (String name : names.split(","))
			addTab(new Tab(name.trim(), name.trim()));
	}

	public void addTab(Tab tab) {
		tabs.add(tab);
	}

	public Tab getTab(String name) {
		for (Tab tab : tabs)
			if (tab.getName().equals(name))
				return tab;
		return null;
	}

	@Override
	public String toString() {
		return super.toString() + " " + tabs;
	}
}
