/*
 * Stand-in for the ERP host's result summing service. A score whose evaluations are done (result
 * status 2 or 3) is summed (status 4): its result is the weighted mean of its submitted evaluations
 * plus its extra items, its grade the document's grade item holding it; cancelling takes a summed
 * score back to 2. A gathering document (pe_doc_gather) sums each examinee's results of its base
 * documents, once every base document is summed. Each score is given back with its status.
 */
package nc.itf.pe.pe_004_05;

import nc.bs.hrss.pe.manageDeptResult.GatherRstVO;
import nc.impl.pe.PeDB;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_pub.CommonVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class IRstSumServiceImpl implements IRstSumService {

	public SuperVO[] rstSum(String pkDoc, ScoreVO[] scores, FuncParser parser) throws BusinessException {
		for (ScoreVO s : scores) {
			int status = status(s);
			if (status == 2 || status == 3) {
				Object mean = PeDB.value("select sum(ori_score * eva_weight) / sum(eva_weight) from pe_sco_eva"
						+ " where pk_pe_score = ? and mark_status = 3", s.getPk_pe_score());
				Object extra = PeDB.value("select sum(extr_value) from pe_sco_extr where pk_pe_score = ?", s.getPk_pe_score());
				setResult(pkDoc, s.getPk_pe_score(), add(mean, extra));
			}
			s.setResult_status(status(s));
		}
		return scores;
	}

	public SuperVO[] cancelRstSum(String pkDoc, ScoreVO[] scores) throws BusinessException {
		for (ScoreVO s : scores) {
			PeDB.update("update pe_score set result_status = 2, result_score = null, result_grade = null,"
					+ " result_grade_name = null where pk_pe_score = ? and pk_pe_doc = ? and result_status = 4",
					s.getPk_pe_score(), pkDoc);
			s.setResult_status(status(s));
		}
		return scores;
	}

	public CommonVO[] baseDocFromGather(String pkDoc, String pkPsndoc, boolean unsummedOnly) throws BusinessException {
		return PeDB.vos(CommonVO.class, "select d.pk_pe_doc, d.doc_name from pe_doc_gather g"
				+ " join pe_document d on d.pk_pe_doc = g.pk_base_doc where g.pk_pe_doc = ? and (? = false or exists"
				+ " (select 1 from pe_score s where s.pk_pe_doc = d.pk_pe_doc and s.result_status < 4))", pkDoc, unsummedOnly);
	}

	public SuperVO[] rstSumGatherDoc(GatherRstVO[] scores, String pkDoc, FuncParser parser) throws BusinessException {
		for (GatherRstVO s : scores) {
			Object mean = PeDB.value("select avg(s.result_score) from pe_doc_gather g join pe_score s"
					+ " on s.pk_pe_doc = g.pk_base_doc where g.pk_pe_doc = ? and s.pk_examinee = ?", pkDoc, s.getPk_examinee());
			if (mean != null)
				setResult(pkDoc, s.getPk_pe_score(), (java.math.BigDecimal) mean);
			s.setAttributeValue("result_status",
					PeDB.value("select result_status from pe_score where pk_pe_score = ?", s.getPk_pe_score()));
		}
		return scores;
	}

	private static int status(ScoreVO s) throws BusinessException {
		return ((Number) PeDB.value("select result_status from pe_score where pk_pe_score = ?", s.getPk_pe_score())).intValue();
	}

	private static java.math.BigDecimal add(Object a, Object b) {
		java.math.BigDecimal x = a == null ? java.math.BigDecimal.ZERO : (java.math.BigDecimal) a;
		return b == null ? x : x.add((java.math.BigDecimal) b);
	}

	private static void setResult(String pkDoc, String pkScore, java.math.BigDecimal score) throws BusinessException {
		PeDB.update("update pe_score set result_status = 4, result_score = ?, (result_grade, result_grade_name) ="
				+ " (select g.pk_pe_scogrditem, d.docname from pe_document doc join pe_sco_grditem g"
				+ " on g.pk_pe_scogrd = doc.pk_pe_scogrd left join bd_defdoc d on d.pk_defdoc = g.pk_grd_docdef"
				+ " where doc.pk_pe_doc = ? and ? between g.score_min and g.score_max) where pk_pe_score = ?",
				score, pkDoc, score, pkScore);
	}
}
