/*
 * Stand-in for the ERP host's evaluation result service: returning evaluations to their
 * evaluators. Reject type 1 reopens the evaluators' evaluations (mark status 1) and the score;
 * any other type also clears their scores. The results of a document with the examinee, department
 * and unit; freezing takes summed results (status 4) to 14 and back, publishing frozen ones to 22
 * (result_publish Y) and back; either is done for all the scores given or for none.
 */
package nc.itf.pe.pe_004_07;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_004_07.ScoreVO;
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

	public ScoreVO[] queryEvaResultData(DocumentVO doc, String ds, String condition) throws BusinessException {
		return PeDB.vos(ScoreVO.class, "select pe_score.*, bd_psndoc.psnname, bd_deptdoc.deptname, bd_corp.unitname"
				+ " from pe_score join bd_psndoc on bd_psndoc.pk_psndoc = pe_score.pk_examinee"
				+ " join bd_deptdoc on bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc join bd_corp on bd_corp.pk_corp = bd_psndoc.pk_corp"
				+ " where pe_score.pk_pe_doc = ? and " + condition + " order by bd_psndoc.psncode", doc.getPk_pe_doc());
	}

	public boolean freezeOrDeFreezeScoreVOs(String pkDoc, ScoreVO[] scores, boolean freeze) throws BusinessException {
		return move(pkDoc, scores, freeze ? 4 : 14, freeze ? 14 : 4, null);
	}

	public boolean releaseOrDeRelease(String pkDoc, ScoreVO[] scores, boolean release) throws BusinessException {
		return move(pkDoc, scores, release ? 14 : 22, release ? 22 : 14, release ? "Y" : "N");
	}

	private static boolean move(String pkDoc, ScoreVO[] scores, int from, int to, String publish) throws BusinessException {
		for (ScoreVO s : scores)
			if (!Integer.valueOf(from).equals(((Number) PeDB.value("select result_status from pe_score where pk_pe_score = ?",
					s.getPk_pe_score())).intValue()))
				return false;
		for (ScoreVO s : scores)
			PeDB.update("update pe_score set result_status = ?, result_publish = coalesce(?, result_publish)"
					+ " where pk_pe_score = ? and pk_pe_doc = ?", to, publish, s.getPk_pe_score(), pkDoc);
		return true;
	}
}
