/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.utils.collection;

import java.util.ArrayList;

/** An ordered collection of objects, read by index. */
public class ObjectCollection<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;
}
