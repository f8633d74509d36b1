/*
 * Stand-in for the ERP host's appraisal paper setting service.
 */
package nc.itf.pe.pe_003_05;

import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public interface IRelSetService {

	void updateGrp2Commit(String pkDoc, String pkExaGroup) throws BusinessException;

	void updateGrp2Callback(String pkGroupExaPaper) throws BusinessException;

	SuperVO[] saveForAct4Web(ExaPaperExtVO[] papers, String[] fields, boolean notes, int operType, String aprNote)
			throws BusinessException;
}
