/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data.custom;

import com.bstek.dorado.data.Dataset;

/** A data dataset whose records the code fills. */
public class CustomDataset extends Dataset {
}
