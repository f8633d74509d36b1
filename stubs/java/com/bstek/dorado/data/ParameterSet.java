/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import com.bstek.dorado.utils.MetaData;

/** The named in or out parameters of a dataset, a command or an RPC call. */
public class ParameterSet extends MetaData {

	public int count() {
		return size();
	}

	/** Removes the parameter at the index, in the order they were set. */
	public void remove(int index) {
		remove(keySet().toArray(new String[0])[index]);
	}
}
