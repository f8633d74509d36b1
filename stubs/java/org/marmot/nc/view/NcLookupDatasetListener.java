/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the lookup of reference
 * names. A field that declares lookupSql (a select of one value with one ? for the field's value)
 * and lookupField gets that field filled on each record after loading, as loaded.
 */
package org.marmot.nc.view;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.jdbc.framework.PersistenceManager;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

public class NcLookupDatasetListener extends AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		for (int i = 0; i < dataset.getFieldCount(); i++) {
			Field field = dataset.getField(i);
			String sql = field.properties().getString("lookupSql");
			String target = field.properties().getString("lookupField");
			if (sql == null || target == null)
				continue;
			try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
				for (RecordIterator it = dataset.recordIterator(); it.hasNext();) {
					Record r = it.nextRecord();
					ps.setObject(1, r.getValue(field.getName()));
					try (ResultSet rs = ps.executeQuery()) {
						r.loadValue(target, rs.next() ? rs.getObject(1) : null);
					}
				}
			}
		}
	}
}
