/*
 * After the managed-corporation dataset loads, a record with pk_corp "0001" is relabelled from a
 * language resource, and the dataset is rebuilt with its last record first.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.util.List;

import nc.bs.ml.NCLangResOnserver;

public class MainFrame_dsMngCorpListener extends AbstractDatasetListener {
	
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		Dataset dsMngCorps = dataset;
		dsMngCorps.moveFirst();
		Record r = dsMngCorps.find("pk_corp", "0001");
		if (null != r) { // 找到集团层时，将最后一条记录移到首位
			r.setString("unitname", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000002"));	
			List corps = dsMngCorps.toDO();
			// Adding first grows the list, so [A,B,C] becomes [C,A,B,C], and removing the last
			// index then yields [C,A,B].
			corps.add(0, corps.get(corps.size() - 1));
			corps.remove(corps.size() - 1);
			dsMngCorps.clear();
			dsMngCorps.fromDO(corps);
		}		
	}
}
