/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.tree;

import com.bstek.dorado.view.control.Control;

/** A tree control; its view gives the labels of the root's child nodes, comma separated (nodes="a,b"). */
public class Tree extends Control {

	private final TreeNode root = new DefaultTreeNode(null);

	public TreeNode getRoot() {
		return root;
	}

	public void setNodes(String labels) {
		for (String label : labels.split(","))
			root.addNode(new DefaultTreeNode(label.trim()));
	}

	@Override
	public String toString() {
		return super.toString() + " " + root.children();
	}
}
