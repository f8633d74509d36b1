/*
 * Stand-in for the ERP host's time item service: tbm_timeitem.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_004.TimeitemVO;

public class ITimeitemImpl implements ITimeitem {

	public TimeitemVO findTimeitemByPrimaryKey(String pkTimeitem) throws BusinessException {
		return (TimeitemVO) TaStore.dao().retrieveByPK(TimeitemVO.class, pkTimeitem);
	}

	public TimeitemVO[] queryTimeitemByVO(TimeitemVO condition, boolean isAnd) throws BusinessException {
		return TaStore.byExample(TimeitemVO.class, condition, "timeitemcode").toArray(new TimeitemVO[0]);
	}

	public TimeitemVO[] queryAllForViewOrder(String pkCorp, String funCode, int type) throws BusinessException {
		java.util.List<TimeitemVO> list = TaStore.select(TimeitemVO.class, "select pk_tbm_item pk_timeitem, item_db_code timeitemcode,"
				+ " item_name timeitemname, data_type, 'tbm_item' fathertimeitem from tbm_item where pk_corp = ? order by item_db_code", pkCorp);
		list.addAll(TaStore.dao().query(TimeitemVO.class, "pk_corp = ? and dr = 0 and fathertimeitem in ('leaveclass',"
				+ " 'overtimeclass', 'awayclass') order by fathertimeitem desc, timeitemcode", pkCorp).stream()
				.map(v -> (TimeitemVO) v).collect(java.util.stream.Collectors.toList()));
		return list.toArray(new TimeitemVO[0]);
	}

	public TimeitemVO[] queryitembycon(String pkCorp, String fatherItem) throws BusinessException {
		return TaStore.dao().query(TimeitemVO.class, "pk_corp = ? and dr = 0 and fathertimeitem = ? order by timeitemcode",
				pkCorp, fatherItem).toArray(new TimeitemVO[0]);
	}
}
