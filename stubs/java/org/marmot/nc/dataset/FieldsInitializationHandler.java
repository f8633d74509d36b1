/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): only the members this
 * project calls.
 */
package org.marmot.nc.dataset;

import java.util.Map;

import com.bstek.dorado.data.Field;
import com.bstek.dorado.view.data.ViewDataset;

/**
 * Sets up the fields of a dataset made at run time from their dictionary descriptors (property
 * DBDictMetaData): a logical dictionary item (data type 5) becomes a boolean field (data type 9).
 */
public class FieldsInitializationHandler {

	public static void postCreateFields(ViewDataset dataset) {
		for (int i = 0; i < dataset.getFieldCount(); i++) {
			Field field = dataset.getField(i);
			Object descriptor = field.properties().getValue("DBDictMetaData");
			if (descriptor instanceof Map && Integer.valueOf(5).equals(((Map<?, ?>) descriptor).get("ncDataType")))
				field.setDataType(9);
		}
	}
}
