/*
 * Stand-in for the ERP host's day statistics service: the hours of an overtime row less the minutes deducted.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_013.OvertimebVO;

public class IDaystatImpl implements IDaystat {

	public UFDouble CalculateFactHoursForJB(String pkCorp, String pkTimeitem, OvertimebVO row, int deductMinutes) throws BusinessException {
		long millis = new UFDateTime(row.getOvertimeendday(), row.getOvertimeendtime()).getMillis()
				- new UFDateTime(row.getOvertimebeginday(), row.getOvertimebegintime()).getMillis();
		return new UFDouble(Math.max(0, millis / 60000.0 - deductMinutes) / 60.0);
	}
}
