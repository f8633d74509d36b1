/*
 * Stand-in for the ERP host's shift-change bill service.
 */
package nc.itf.hr.ta;

import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_011.ChangeclasshVO;

public interface IChangeclass {

	void deleteBill(ChangeclasshVO head) throws BusinessException;

	/** Saves a new bill with its rows; gives its key. */
	String insertChangeClassBill(ChangeclasshVO head, ChangeclassbVO[] rows) throws BusinessException;

	/** Saves the bill; gives a message, empty when saved. */
	String updateBill(ChangeclasshVO head, ChangeclassbVO[] deletedRows, ChangeclassbVO[] rows) throws BusinessException;

	ChangeclassbVO[] queryApplysChangeclass(String pkChangeclassh) throws BusinessException;

	void validateSaveData(nc.vo.hr.tools.pub.HRAggVO bill) throws BusinessException;
}
