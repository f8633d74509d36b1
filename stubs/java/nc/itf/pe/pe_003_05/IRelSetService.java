/*
 * Stand-in for the ERP host's appraisal paper setting service.
 */
package nc.itf.pe.pe_003_05;

import nc.vo.pub.BusinessException;

public interface IRelSetService {

	void updateGrp2Commit(String pkDoc, String pkExaGroup) throws BusinessException;

	void updateGrp2Callback(String pkGroupExaPaper) throws BusinessException;
}
