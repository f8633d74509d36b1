/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.command;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.control.Control;

/** A command that calls a method of the view model with its parameters. */
public class RPCCommand extends Control {

	private final ParameterSet parameters = new ParameterSet();

	public ParameterSet parameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return super.toString() + " " + parameters;
	}
}
