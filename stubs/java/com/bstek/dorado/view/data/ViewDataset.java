/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

import com.bstek.dorado.data.Dataset;

/** A dataset as a view declares it. */
public class ViewDataset extends Dataset {
}
