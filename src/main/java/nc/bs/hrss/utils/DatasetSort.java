/*
 * Sorts a dataset's records in memory by the keys of a SortDescriptor, writes the new order back
 * through reorder, and moves to the first record.
 */
package nc.bs.hrss.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

/**
 * 数据集排序: 按排序描述中的字段及比较器对记录排序, 空值在前.
 */
public class DatasetSort {

	public static void sort(Dataset dataset, SortDescriptor sort) throws Exception {
		List<Record> records = new ArrayList<Record>();
		RecordIterator it = dataset.recordIterator();
		while (it.hasNext())
			records.add(it.nextRecord());
		records.sort((r1, r2) -> {
			// Keys are tried in list order, and within one map in its entry order; the first
			// non-zero result decides.
			for (Map<String, Comparator> key : sort.getKeys()) {
				for (Map.Entry<String, Comparator> e : key.entrySet()) {
					Object v1 = r1.getValue(e.getKey());
					Object v2 = r2.getValue(e.getKey());
					int c;
					// The comparators never receive null, and two nulls count as equal.
					if (v1 == null || v2 == null)
						c = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
					else
						c = e.getValue().compare(v1, v2);
					if (c != 0)
						return c;
				}
			}
			return 0;
		});
		dataset.reorder(records);
		dataset.moveFirst();
	}
}
