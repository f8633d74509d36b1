/*
 * Stand-in for the ERP host's attendance call service: the time rule of a corp.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public class ITbmCallImpl implements ITbmCall {

	public TimeruleVO queryTimeRule(String pkCorp) throws BusinessException {
		return TADelegator.getTimerule().queryBypk(pkCorp);
	}
}
