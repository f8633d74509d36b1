/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import com.bstek.dorado.utils.MetaData;

/** The named in or out parameters of a dataset, a command or an RPC call. */
public class ParameterSet extends MetaData {
}
