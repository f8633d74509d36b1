/*
 * Stand-in for the ERP host's overtime bill service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;

public interface IOvertime {

	OvertimehVO queryBillByPKOvertime(String pkOvertimeh) throws BusinessException;

	Object[] insertOverTimeBill(OvertimehVO head, OvertimebVO[] rows) throws BusinessException;

	void updateBill(OvertimehVO head, OvertimebVO[] rows) throws BusinessException;

	OvertimebVO[] queryAllApp(String pkOvertimeh) throws BusinessException;

	void deleteBill(OvertimehVO head) throws BusinessException;

	void checkOvertime(String pkCorp, OvertimebVO[] rows) throws BusinessException;

	void checkOvertimeBill(OvertimehVO head, OvertimebVO row, int mode) throws BusinessException;

	boolean isOvertimeBillAllowCheck(OvertimehVO head, OvertimebVO row, int mode) throws BusinessException;
}
