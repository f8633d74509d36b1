/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.action.mapping;

/** Where a controller action sends the browser next. */
public class ActionForward {

	private final String path;

	public ActionForward(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
