/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.command;

/** A command that opens a page at a path with its parameters. */
public class RequestCommand extends RPCCommand {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return super.toString() + " -> " + path;
	}
}
