/*
 * After the dataset loads, period_name is rewritten in place with a localized pattern filled with
 * the original period name, fdate and tdate.
 */
package nc.bs.hrss.pe.interview;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.text.MessageFormat;

import nc.hr.utils.ResHelper;

public class MyInterview_dsPsnInterviewListener extends AbstractDatasetListener {
	
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		// Iteration starts at the first record and moves the cursor forward; the cursor is not
		// reset afterwards.
		dataset.moveFirst();
		while (!dataset.isLast()) {
			Record record = dataset.getCurrent();
			String pName = MessageFormat.format(ResHelper.getString("hrss_pe","HRSS-PE-000504"), //hrss_pe,HRSS-PE-000504
					record.getValue("period_name"),
					record.getValue("fdate"),
					record.getValue("tdate"));
			record.setValue("period_name", pName);
			dataset.moveNext();
		}
	}
}
