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
}
