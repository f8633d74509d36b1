/*
 * After the dataset loads, inserts one record per currency from HrssCurrTypeQuery. It then moves
 * the cursor to the request's currType or, if absent, to the system default currency.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import nc.bs.hrss.utils.HrssCurrTypeQuery;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.vo.bd.b20.CurrtypeVO;

/**
 * 所有的币种数据集
 */
public class WageDatasets_dsCurrTypeListener extends
		AbstractDatasetListener {

	/**
	 * 加载币种并定位到请求中的币种或系统默认币种
	 */
	@Override
	public void afterLoadData(Dataset dsCurrType) throws Exception {
		String currType = HrssSessionUtils.getRequest().getParameter("currType");
		CurrtypeVO[] currTypeVOs = HrssCurrTypeQuery.getCurrTypeVOs();
		// A null or empty currency list leaves the dataset without inserted records and without
		// positioning.
		if(null != currTypeVOs && 0 != currTypeVOs.length) {
			for(int i=0; i<currTypeVOs.length; ++i) {
				Record rec = dsCurrType.insertRecord();
				rec.setString("CURR_TYPE_ID", currTypeVOs[i].getPk_currtype());
				rec.setString("CURR_TYPE_NAME", currTypeVOs[i].getCurrtypename());
			}
			String pkSysCurrType = HrssCurrTypeQuery.getSysCurrTypeId();
			if(null == currType) {
				currType = pkSysCurrType;
			}
			dsCurrType.moveFirst();
			// The scan stops on the first matching id, leaving the cursor on that record for the
			// page's initial selection.
			while(!dsCurrType.isLast() ) {
				if(dsCurrType.getString("CURR_TYPE_ID").equals(currType)) {
					break;
				}
				dsCurrType.moveNext();
			}
		}
		// The base hook runs after the records are inserted and positioned.
		super.afterLoadData(dsCurrType);
	}

}
