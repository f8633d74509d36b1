/*
 * Stand-in for the ERP host's training requirement bill service.
 */
package nc.itf.hr.trm.trm_002_2;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_2.REQDTVO;
import nc.vo.trm.trm_002_2.REQVO;

public interface IDeptReq {

	REQVO insertDeptReqBillVO(REQVO vo) throws BusinessException;

	void saveAddLine(REQVO vo, REQDTVO[] lines) throws BusinessException;

	void deleteDeptReqBillVO(REQVO vo, String billType) throws BusinessException;
}
