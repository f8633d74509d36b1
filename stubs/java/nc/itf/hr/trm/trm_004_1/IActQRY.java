/*
 * Stand-in for the ERP host's training activity query and sign-up check service.
 */
package nc.itf.hr.trm.trm_004_1;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.PsndocVO;
import nc.vo.trm.trm_004_1.SignUpCheckMsg;

public interface IActQRY {

	void checkSignUp(String pkTrmAct, String pkPsndoc) throws BusinessException;

	ActExtAggVO[] queryMngPsnApproveAct(String pkCorp, String condition, String pkUser) throws BusinessException;

	SignUpCheckMsg checkDocPsn(PsndocVO[] psns, String pkTrmAct) throws BusinessException;

	PsndocVO[] findNotExistPsnSignUp(PsndocVO[] psns) throws BusinessException;
}
