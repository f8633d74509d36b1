/*
 * Holds the ordered list of sort keys that DatasetSort reads; each map links field names to
 * comparators.
 */
package nc.bs.hrss.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 排序描述: 每个Map为字段名到比较器的映射, 依次作为排序键.
 */
public class SortDescriptor {

	private final List<Map<String, Comparator>> keys = new ArrayList<Map<String, Comparator>>();

	public SortDescriptor(Map<String, Comparator> key) {
		keys.add(key);
	}

	/**
	 * The raw maps are added unchecked, so their entries must map field names to comparators.
	 */
	public SortDescriptor(Map[] keys) {
		for (Map key : keys)
			this.keys.add(key);
	}

	public List<Map<String, Comparator>> getKeys() {
		return keys;
	}
}
