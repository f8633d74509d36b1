/*
 * Stand-in for the ERP host's day statistics service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_013.OvertimebVO;

public interface IDaystat {

	UFDouble CalculateFactHoursForJB(String pkCorp, String pkTimeitem, OvertimebVO row, int deductMinutes) throws BusinessException;
}
