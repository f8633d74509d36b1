/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

/** A view dataset whose records the page's code fills. */
public class CustomDataset extends ViewDataset {
}
