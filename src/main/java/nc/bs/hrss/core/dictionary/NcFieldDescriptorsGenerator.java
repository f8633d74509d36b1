package nc.bs.hrss.core.dictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns dictionary item metadata (from MetaLoader) into field descriptors of a dataset.
 */
public class NcFieldDescriptorsGenerator {

	/**
	 * One descriptor for each item: name (the item code), label, table (the set code) and
	 * ncDataType (the dictionary's data type, 5 for a logical item).
	 */
	public static List<Map> generateFieldDescriptors(Collection<Map<String, Object>> metas) {
		List<Map> descriptors = new ArrayList<Map>();
		for (Map<String, Object> meta : metas) {
			Map<String, Object> descriptor = new HashMap<String, Object>();
			descriptor.put("name", meta.get("fldcode"));
			descriptor.put("label", meta.get("fldname"));
			descriptor.put("table", meta.get("setcode"));
			descriptor.put("ncDataType", meta.get("datatype"));
			descriptors.add(descriptor);
		}
		return descriptors;
	}
}
