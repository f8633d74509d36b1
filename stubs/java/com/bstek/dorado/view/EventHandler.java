/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view;

/** A client-side event handler of a control: the event's name and its script. */
public class EventHandler {

	private final String name;
	private String script;

	public EventHandler(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
