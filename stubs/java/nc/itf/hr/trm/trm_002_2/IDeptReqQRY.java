/*
 * Stand-in for the ERP host's training requirement query service.
 */
package nc.itf.hr.trm.trm_002_2;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_2.REQVO;

public interface IDeptReqQRY {

	Boolean isExistSamePsnReq(REQVO vo) throws BusinessException;

	Boolean isExistSameDeptReq(REQVO vo) throws BusinessException;
}
