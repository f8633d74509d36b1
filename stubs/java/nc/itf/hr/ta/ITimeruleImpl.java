/*
 * Stand-in for the ERP host's time rule service: the rule of a corp in tbm_timerule.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public class ITimeruleImpl implements ITimerule {

	public TimeruleVO queryBypk(String pkCorp) throws BusinessException {
		return (TimeruleVO) TaStore.dao().retrieveByPK(TimeruleVO.class, pkCorp);
	}
}
