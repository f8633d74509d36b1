/*
 * Stand-in for the ERP host's business-trip bill service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_015.AwaybVO;
import nc.vo.tbm.tbm_015.AwayhVO;

public interface IAway {

	Object[] insertAwayBill(AwayhVO head, AwaybVO[] rows) throws BusinessException;

	void updateBill(AwayhVO head, AwaybVO[] deletedRows, AwaybVO[] rows) throws BusinessException;

	AwaybVO[] queryApplysAway(String pkAwayh) throws BusinessException;

	void deleteBill(AwayhVO head) throws BusinessException;

	void checkAway(String pkCorp, AwaybVO[] rows) throws BusinessException;
}
