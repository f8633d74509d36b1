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

	/** The forward the action goes to when it names none: the page of the action itself. */
	public com.bstek.dorado.action.mapping.ActionForward findDefaultForward() {
		return new com.bstek.dorado.action.mapping.ActionForward(name);
	}
}
