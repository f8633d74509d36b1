/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.autoform;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bstek.dorado.utils.collection.ObjectCollection;
import com.bstek.dorado.view.control.Control;

/** A form of groups of elements; it starts with the group "defaultGroup". */
public class AutoForm extends Control {

	private final Map<String, FormGroup> groups = new LinkedHashMap<String, FormGroup>();

	public AutoForm() {
		addGroup("defaultGroup");
	}

	public FormGroup getGroup(String name) {
		return groups.get(name);
	}

	public ObjectCollection<FormGroup> getGroups() {
		ObjectCollection<FormGroup> list = new ObjectCollection<FormGroup>();
		list.addAll(groups.values());
		return list;
	}

	public FormGroup addGroup(String name) {
		FormGroup g = new FormGroup(name);
		groups.put(name, g);
		return g;
	}

	@Override
	public String toString() {
		return super.toString() + " " + groups.values();
	}
}
