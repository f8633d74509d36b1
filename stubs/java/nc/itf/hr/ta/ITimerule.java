/*
 * Stand-in for the ERP host's time rule service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public interface ITimerule {

	TimeruleVO queryBypk(String pkCorp) throws BusinessException;
}
