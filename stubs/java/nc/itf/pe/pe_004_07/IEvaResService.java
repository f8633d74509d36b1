/*
 * Stand-in for the ERP host's evaluation result service.
 */
package nc.itf.pe.pe_004_07;

import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_004_07.ScoreVO;
import nc.vo.pub.BusinessException;

public interface IEvaResService {

	void returnEvaulateBatch(String pkDoc, String pkScore, String[] pkEvaluationers, int rejectType,
			boolean notice, ScoAprVO scoAprVO) throws BusinessException;

	ScoreVO[] queryEvaResultData(DocumentVO doc, String ds, String condition) throws BusinessException;

	boolean freezeOrDeFreezeScoreVOs(String pkDoc, ScoreVO[] scores, boolean freeze) throws BusinessException;

	boolean releaseOrDeRelease(String pkDoc, ScoreVO[] scores, boolean release) throws BusinessException;
}
