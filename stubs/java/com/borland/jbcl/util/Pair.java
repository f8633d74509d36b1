/*
 * Stand-in for the JBuilder utility pair: two values.
 */
package com.borland.jbcl.util;

public class Pair {

	private final Object first;
	private final Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}
}
