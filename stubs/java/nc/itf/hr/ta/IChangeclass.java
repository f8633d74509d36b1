/*
 * Stand-in for the ERP host's shift-change bill service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_011.ChangeclasshVO;

public interface IChangeclass {

	void deleteBill(ChangeclasshVO head) throws BusinessException;
}
