/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

/** A dataset listener that does nothing until a page overrides an event. */
public abstract class AbstractDatasetListener implements DatasetListener {

	public void onInit(Dataset dataset) throws Exception {
	}

	public boolean beforeLoadData(Dataset dataset) throws Exception {
		return true;
	}

	public void afterLoadData(Dataset dataset) throws Exception {
	}

	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		return true;
	}

	public void afterUpdateData(Dataset dataset) throws Exception {
	}
}
