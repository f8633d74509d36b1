/*
 * Stand-in for the ERP host's leave bill service.
 */
package nc.itf.hr.ta;

import java.util.Map;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_017.LeavebVO;
import nc.vo.tbm.tbm_017.LeavehVO;

public interface ILeave {

	boolean isExistBillCodeRpt(LeavehVO head) throws BusinessException;

	Object[] insertLeaveBill(LeavehVO head, LeavebVO[] rows) throws BusinessException;

	void updateBill(LeavehVO head, LeavebVO[] deletedRows, LeavebVO[] rows) throws BusinessException;

	LeavebVO[] queryAllApps(String pkLeaveh) throws BusinessException;

	void deleteBill(LeavehVO head) throws BusinessException;

	void checkLeave(String pkCorp, LeavebVO[] rows, boolean isLactation) throws BusinessException;

	void checkLmRule(String pkCorp, LeavebVO[] rows) throws BusinessException;

	Map<String, PeriodVO[]> querySpanYearPeriod(String pkCorp, String[] years) throws BusinessException;
}
