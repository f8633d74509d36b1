/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

import com.bstek.dorado.data.Dataset;

/** A view dataset that refers to a data dataset declared elsewhere. */
public class DatasetReference extends DatasetWrapper {

	public DatasetReference(Dataset referenced) {
		super(referenced);
	}

	public Dataset getReferenceDataset() {
		return getWrappedDataset();
	}
}
