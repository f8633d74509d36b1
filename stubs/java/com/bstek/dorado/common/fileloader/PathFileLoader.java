/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common.fileloader;

import java.io.File;

/** Looks up a file under a root folder. */
public class PathFileLoader {

	private final String root;
	private String file;

	public PathFileLoader(String root) {
		this.root = root;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public boolean exists() {
		return file != null && new File(root, file).exists();
	}
}
