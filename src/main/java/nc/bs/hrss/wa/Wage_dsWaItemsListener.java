/*
 * After dsWaItems loads, it reads the wage class, year and period from the dataset parameters and
 * queries the items visible to the current user in the requested company. It appends one record
 * per item and then passes the dataset to WageValueProvider.prepareWaData.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.itf.hr.wa.IClassitem;
import nc.vo.wa.wa_001.WaGlobalVO;
import nc.vo.wa.wa_002.ClassitemVO;

public class Wage_dsWaItemsListener extends AbstractDatasetListener {

	@Override
	public void afterLoadData(Dataset dsWaItems) throws Exception {
		String pkWaClass = 
			dsWaItems.parameters().getString("PARACLASS");
		
		// Without a wage class, the dataset is left as loaded.
		if (null == pkWaClass) return;
		
		IClassitem itemQry = (IClassitem)
			NCLocator.getInstance().lookup(IClassitem.class);

		WaGlobalVO waGlobalVO = new WaGlobalVO();
		waGlobalVO.setWaClassPK(pkWaClass);
		waGlobalVO.setWaYear(dsWaItems.parameters().getString("PARAYEAR"));
		waGlobalVO.setWaPeriod(dsWaItems.parameters().getString("PARAPERIOD"));
		waGlobalVO.setCurUserid(HrssSessionUtils.getLoginPkUser());
		waGlobalVO.setCurPk_corp(HrssSessionUtils.getRequest().getParameter("pkCorp"));
		
		ClassitemVO[] items = itemQry.queryByUser(waGlobalVO);
		if (null == items) return;

		for (int i = 0; i < items.length; i++) {
			Record r = dsWaItems.insertRecord();
			r.setString("PK_WA_ITEM", items[i].getPrimaryKey());
			r.setString("ITEMNAME", items[i].getVname());
			r.setLong("PERCITION", items[i].getM_iflddecimal().intValue());
			r.setLong("PROPERTY", items[i].getIProperty().intValue());
			// The item id string is parsed as a number; SEQUENCE keeps the position in the
			// returned order.
			r.setLong("FLDCODE", Long.parseLong(items[i].getIItemID()));
			r.setInt("SEQUENCE", i);
		}
		// Runs only after every item is inserted, and is skipped when the query returns null.
		WageValueProvider.prepareWaData(dsWaItems);
	}
}
