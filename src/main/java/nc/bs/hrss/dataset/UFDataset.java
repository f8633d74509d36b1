/*
 * Loads VO records into a dataset from the persistence service by a where clause, taken from the
 * whereClause parameter or built from pkBill. load(false) fills the dataset without the listener's
 * load events, and fireAfterLoadData lets the caller raise the after-load event itself.
 */
package nc.bs.hrss.dataset;

import com.bstek.dorado.view.data.ViewDataset;

import nc.itf.hr.pub.PubDelegator;
import nc.vo.pub.SuperVO;

/**
 * 单据数据集（表头或表体）：记录为对象类型（VO类）的VO，按参数whereClause从VO的表加载；
 * 没有whereClause时按参数pkBill加载该主键的单据，两者都没有时不加载。
 * 单据的保存由页面经单据服务完成。
 */
public class UFDataset extends ViewDataset {

	/**
	 * 加载记录；fireEvent为false时不触发监听的加载前后事件
	 */
	public void load(boolean fireEvent) throws Exception {
		if (fireEvent) {
			load();
			return;
		}
		// Even without events, the cursor is still moved to the first record.
		doLoad();
		moveFirst();
	}

	/**
	 * 代码填好记录后，触发监听的加载后事件
	 */
	public void fireAfterLoadData() throws Exception {
		if (getListener() != null)
			getListener().afterLoadData(this);
	}

	@Override
	public void doLoad() throws Exception {
		// Records are cleared first, so a missing class or clause leaves the dataset empty.
		clear();
		Class<?> clazz = getObjectClazz();
		if (clazz == null)
			return;
		String where = parameters().getString("whereClause");
		String pkBill = parameters().getString("pkBill");
		// A blank whereClause with pkBill O'1 gives keyfield='O''1', using the VO's key field name
		// and doubled quotes.
		if ((where == null || where.trim().length() == 0) && pkBill != null && pkBill.length() > 0)
			where = ((SuperVO) clazz.getDeclaredConstructor().newInstance()).getPKFieldName() + "='"
					+ pkBill.replace("'", "''") + "'";
		if (where == null || where.trim().length() == 0)
			return;
		fromDO(PubDelegator.getIPersistenceRetrieve().retrieveByClause(null, clazz, where));
	}
}
