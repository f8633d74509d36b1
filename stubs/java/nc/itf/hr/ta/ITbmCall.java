/*
 * Stand-in for the ERP host's attendance call service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.TimeruleVO;

public interface ITbmCall {

	TimeruleVO queryTimeRule(String pkCorp) throws BusinessException;
}
