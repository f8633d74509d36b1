/*
 * Stand-in for the ERP host's shift-change bill service: tbm_changeclassh and tbm_changeclassb.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.tbm.tbm_011.ChangeclasshVO;

public class IChangeclassImpl implements IChangeclass {

	public void deleteBill(ChangeclasshVO head) throws BusinessException {
		TaStore.deleteBill(head, new ChangeclassbVO());
	}
}
