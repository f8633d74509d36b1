/*
 * Stand-in for the ERP host's bill code service.
 */
package nc.itf.uap.sfapp;

import nc.vo.pub.BusinessException;
import nc.vo.pub.billcodemanage.BillCodeObjValueVO;

public interface IBillcodeRuleService {

	String getBillCode_RequiresNew(String billType, String pkCorp, String pkUser, BillCodeObjValueVO values)
			throws BusinessException;

	void returnBillCodeOnDelete(String pkCorp, String billType, String billCode, BillCodeObjValueVO values)
			throws BusinessException;
}
