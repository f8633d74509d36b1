/*
 * After the dataset loads, steps from its first record while isLast is false, setting APR_STATUS
 * to -1 on each record whose APR_MODE is 1.
 */
package nc.bs.hrss.pe.paperSetting;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

public class PaperSetting_dsExaPaperListener extends AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		// 加载完成后，将APR_MODE为1的记录的APR_STATUS设置成-1
		dataset.moveFirst();
		while(!dataset.isLast()){
			Record r = dataset.getCurrent();
			int iis = r.getInt("APR_MODE");
			if(iis == 1){
				r.setInt("APR_STATUS", -1);
			}
			dataset.moveNext();
		}

	}

}
