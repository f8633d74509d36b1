/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.tree;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree: its label, its tag (the page it opens) and its child nodes. */
public class TreeNode {

	private final String label;
	private String tag;
	private final List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<TreeNode> children() {
		return children;
	}

	public void addNode(TreeNode node) {
		children.add(node);
	}

	@Override
	public String toString() {
		return label + (tag == null ? "" : " " + tag) + (children.isEmpty() ? "" : " " + children);
	}
}
