/*
 * Stand-in for the ERP host's evaluation result service: returning evaluations to their
 * evaluators. Reject type 1 reopens the evaluators' evaluations (mark status 1) and the score;
 * any other type also clears their scores.
 */
package nc.itf.pe.pe_004_07;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pub.BusinessException;

public class IEvaResServiceImpl implements IEvaResService {

	public void returnEvaulateBatch(String pkDoc, String pkScore, String[] pkEvaluationers, int rejectType,
			boolean notice, ScoAprVO scoAprVO) throws BusinessException {
		for (String pkEva : pkEvaluationers) {
			int n = PeDB.update("update pe_sco_eva set mark_status = 1"
					+ (rejectType == 1 ? "" : ", ori_score = null, ori_grade = null, ori_grade_name = null")
					+ " where pk_pe_score = ? and pk_evaluationer = ?", pkScore, pkEva);
			if (n == 0)
				throw new BusinessException("no evaluation of " + pkEva + " in score " + pkScore);
		}
		PeDB.update("update pe_score set result_status = 1 where pk_pe_score = ? and pk_pe_doc = ?", pkScore, pkDoc);
		if (scoAprVO != null)
			PeDB.update("update pe_sco_apr set apr_status = 1 where pk_pe_scoapr = ?", scoAprVO.getPk_pe_scoapr());
	}
}
