/*
 * When a load returns no records, retries with pkCorp set to "0001"; the check on the current
 * pkCorp stops the reload from repeating when that also comes back empty.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

public class NavigateEmployee_dsHrssSetsListener extends AbstractDatasetListener {
	@Override
	public void afterLoadData(Dataset dsHrssSets) throws Exception {
		if (0 == dsHrssSets.getPossibleRecordCount()) {
			if (!"0001".equals(dsHrssSets.parameters().getString("pkCorp"))) {
				dsHrssSets.parameters().setString("pkCorp", "0001");
				dsHrssSets.load();
			}
		}
	}
	
}
