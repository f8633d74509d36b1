/*
 * Stand-in for the ERP host's training activity service.
 */
package nc.itf.hr.trm.trm_004_1;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActVO;
import nc.vo.trm.trm_004_1.PsndocVO;

public interface IAct {

	ActExtAggVO[] queryPublishedAct(String pkCorp, String condition, String pkPsndoc, String dsName)
			throws BusinessException;

	void approvePsnSignUp(ActVO act, PsndocVO[] psns) throws BusinessException;
}
