/*
 * Stand-in for the ERP host's month report item service: the items of tbm_item.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_032.ItemVO;

public class ITBMItemImpl implements ITBMItem {

	public ItemVO[] queryItemVOsByCorp(String pkCorp, int type) throws BusinessException {
		return TaStore.dao().query(ItemVO.class, "pk_corp = ? order by item_db_code", pkCorp).toArray(new ItemVO[0]);
	}
}
