/*
 * Runs after the base class has set up each dataset and remaps the key field of dsRmSubSet when
 * its source table name starts with rm_psndoc_grpdef in any letter case. For those tables,
 * PK_PSNDOC_SUB then reads from the column PK_SUB_PSNDOC.
 */
package nc.bs.hrss.rm.info;

import com.bstek.dorado.data.db.DBField;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import org.marmot.nc.dataset.AutoSqlDataset;
import org.marmot.nc.view.NcViewModel;

public class RmSetDataTableViewModel extends NcViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		//替换子集父表
		super.initDataset(dataset);
		if (dataset.getId().equals("dsRmSubSet")) {
			AutoSqlDataset dsRmSubSet = (AutoSqlDataset)((DatasetWrapper)getDataset("dsRmSubSet")).getWrappedDataset();
			String tableName = dsRmSubSet.getOriginTable();
			if (tableName.toLowerCase().startsWith("rm_psndoc_grpdef")) {
				((DBField)dsRmSubSet.getField("PK_PSNDOC_SUB")).setOriginField("PK_SUB_PSNDOC");
			}
		}
	}
}
