/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import java.util.List;

/** The records of a dataset that are not deleted, in order. */
public class RecordSet {

	private final List<Record> records;

	RecordSet(List<Record> records) {
		this.records = records;
	}

	public int size() {
		return records.size();
	}

	public Record getFirst() {
		return records.isEmpty() ? null : records.get(0);
	}

	public Record getLast() {
		return records.isEmpty() ? null : records.get(records.size() - 1);
	}
}
