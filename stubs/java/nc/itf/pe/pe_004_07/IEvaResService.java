/*
 * Stand-in for the ERP host's evaluation result service.
 */
package nc.itf.pe.pe_004_07;

import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pub.BusinessException;

public interface IEvaResService {

	void returnEvaulateBatch(String pkDoc, String pkScore, String[] pkEvaluationers, int rejectType,
			boolean notice, ScoAprVO scoAprVO) throws BusinessException;
}
