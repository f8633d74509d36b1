/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks the records of a dataset. By default it skips deleted records; visibility "all" returns
 * them too, "new", "deleted" and "changed" (new, modified or deleted) only those. remove() deletes the last record returned.
 */
public class RecordIterator implements Iterator<Record> {

	private final Dataset dataset;
	private List<Record> snapshot;
	private int index = 0;
	private Record last;
	private String visibility = "visible";

	RecordIterator(Dataset dataset) {
		this.dataset = dataset;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
		snapshot = null;
	}

	private List<Record> records() {
		if (snapshot == null) {
			snapshot = new ArrayList<Record>();
			for (Record r : dataset.allRecords())
				if (visible(r) && dataset.ofCurrentMaster(r))
					snapshot.add(r);
		}
		return snapshot;
	}

	/** "all", "new", "deleted", "changed" (new, modified or deleted), else the not deleted ones. */
	private boolean visible(Record r) {
		if ("all".equals(visibility))
			return true;
		if ("new".equals(visibility))
			return r.getState() == Record.STATE_NEW;
		if ("deleted".equals(visibility))
			return r.getState() == Record.STATE_DELETED;
		if ("changed".equals(visibility))
			return r.getState() != Record.STATE_NONE;
		return r.getState() != Record.STATE_DELETED;
	}

	@Override
	public boolean hasNext() {
		return index < records().size();
	}

	@Override
	public Record next() {
		last = records().get(index++);
		return last;
	}

	public Record nextRecord() {
		return next();
	}

	@Override
	public void remove() {
		dataset.deleteRecord(last);
	}
}
