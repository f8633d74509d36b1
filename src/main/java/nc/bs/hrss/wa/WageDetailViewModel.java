/*
 * After data loads in state 1, creates one extra dataset per record in dsWaClasses, using
 * ParityDatasetCreator. Each dataset is named by joining the class id, year and period, and is
 * built from dsWaItems with ITEMNAME values as columns and WAVALUE as their values.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.control.Control;

import nc.bs.hrss.utils.ParityDatasetCreator;

import org.marmot.nc.view.NcViewModel;

/**
 * 薪资明细
 */
public class WageDetailViewModel extends NcViewModel {

	private static final String WACLASSID = "WACLASSID";
	private static final String ITEMNAME = "ITEMNAME";
	private static final String WAVALUE = "WAVALUE";

	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
		// Only state 1 builds the per-class datasets.
		if(getState() == 1) {
			Dataset dsWaClasses = getDataset("dsWaClasses");
			Dataset dsWaItems = getDataset("dsWaItems");
			dsWaClasses.moveFirst();
			// 构建动态列的直角数据集，一个wa_class_id，year，period对应一个数据集
			while(!dsWaClasses.isLast()) {
				ParityDatasetCreator pdc = new ParityDatasetCreator(this);
				// The name is a plain concatenation, for example class "C1", year "Y" and period
				// "P" give "C1YP".
				pdc.autoCreateDataset(dsWaClasses.getString(WACLASSID) + dsWaClasses.getString("CYEAR") +
						dsWaClasses.getString("CPERIOD"), dsWaItems, ITEMNAME, WAVALUE);
				dsWaClasses.moveNext();
			}
			// Rewinds so later use of dsWaClasses starts from the first class.
			dsWaClasses.moveFirst();
		}
		
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}

}
