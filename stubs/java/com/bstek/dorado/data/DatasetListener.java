/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

/** The events of a dataset that a page's listener may handle. */
public interface DatasetListener {

	void onInit(Dataset dataset) throws Exception;

	/** Returns false to skip loading from the dataset's source. */
	boolean beforeLoadData(Dataset dataset) throws Exception;

	void afterLoadData(Dataset dataset) throws Exception;

	/** Returns false to skip saving the dataset's changes. */
	boolean beforeUpdateData(Dataset dataset) throws Exception;

	void afterUpdateData(Dataset dataset) throws Exception;
}
