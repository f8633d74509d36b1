/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.tabset;

/** A tab that shows a page in a frame. */
public class FrameTab extends Tab {

	private String path;

	public FrameTab(String name, String label) {
		super(name, label);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return super.toString() + " " + path;
	}
}
