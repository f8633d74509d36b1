/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

/** A view field that no data source holds: the page's code fills it. */
public class ViewDummyField extends ViewField {

	public ViewDummyField(String name) {
		super(name);
	}
}
