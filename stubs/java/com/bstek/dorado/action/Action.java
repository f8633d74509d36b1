/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.action;

/** The action a request names: the controller's doXxx method it calls. */
public class Action {

	private final String name;

	public Action(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
