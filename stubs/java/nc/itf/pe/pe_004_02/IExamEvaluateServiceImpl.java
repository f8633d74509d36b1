/*
 * Stand-in for the ERP host's evaluation service: the evaluations (pe_sco_eva) of an examinee's
 * score (pe_score), their appraisal and training advice, and the summing of indicator scores.
 */
package nc.itf.pe.pe_004_02;

import java.util.ArrayList;
import java.util.List;

import nc.impl.pe.PeDB;
import nc.itf.pe.PEDelegator;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_004_02.AppraisalVO;
import nc.vo.pe.pe_004_02.ExamObjScoreVO;
import nc.vo.pe.pe_004_02.ScoEvaExtEvaInfoVO;
import nc.vo.pe.pe_004_02.ScoEvaVO;
import nc.vo.pe.pe_004_02.TrainingVO;
import nc.vo.pe.pe_004_02.TrnCourseVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pe.pe_pub.ScoreUtils;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

public class IExamEvaluateServiceImpl implements IExamEvaluateService {

	private static final String TURNS = "select e.*, s.pk_pe_doc, b.psnname from pe_sco_eva e"
			+ " join pe_score s on s.pk_pe_score = e.pk_pe_score"
			+ " left join bd_psnbasdoc b on b.pk_psnbasdoc = e.pk_psnbasdoc where s.pk_pe_doc = ?";

	private static String examinee(boolean isPsn) {
		return isPsn ? " and s.pk_psnbasdoc = ?" : " and s.pk_examinee = ?";
	}

	public ExamObjScoreVO[] getExamObjScoreVOArrayByPk(String ds, String[] pkScoEvas, String[] pkAppraisals,
			String[] pkTrainings) throws BusinessException {
		ExamObjScoreVO[] vos = new ExamObjScoreVO[pkScoEvas.length];
		for (int i = 0; i < vos.length; i++) {
			vos[i] = new ExamObjScoreVO();
			AppraisalVO[] a = PeDB.vos(AppraisalVO.class, "select * from pe_appraisal where pk_pe_appraisal = ?",
					pkAppraisals[i]);
			vos[i].setAppraisalVO(a.length == 0 ? null : a[0]);
			TrainingVO[] t = PeDB.vos(TrainingVO.class, "select * from pe_training where pk_pe_training = ?",
					pkTrainings[i]);
			vos[i].setTrainingVO(t.length == 0 ? null : t[0]);
			vos[i].setTrnCourseVOArray(PeDB.vos(TrnCourseVO.class,
					"select * from pe_trn_course where pk_pe_training = ?", pkTrainings[i]));
		}
		return vos;
	}

	public ScoEvaExtEvaInfoVO[] getScoEvaExtEvaInfoVOArrayByDocAndExamObj(String ds, String pkDoc,
			String pkExamObj, boolean isPsn) throws BusinessException {
		return PeDB.vos(ScoEvaExtEvaInfoVO.class, TURNS + examinee(isPsn) + " order by e.eva_turn", pkDoc,
				pkExamObj);
	}

	public ScoEvaExtEvaInfoVO[] getScoEvaExtEvaInfoVOArrayByDocAndExamObjAndTurn(String ds, String pkDoc,
			String pkExamObj, int evaTurn, boolean isPsn) throws BusinessException {
		return PeDB.vos(ScoEvaExtEvaInfoVO.class, TURNS + examinee(isPsn) + " and e.eva_turn = ?", pkDoc,
				pkExamObj, evaTurn);
	}

	public ScoEvaExtEvaInfoVO getScoEvaExtEvaInfoVOByExaEva(String ds, String pkDoc, String pkExamObj,
			String pkEva, boolean isPsn) throws BusinessException {
		ScoEvaExtEvaInfoVO[] vos = PeDB.vos(ScoEvaExtEvaInfoVO.class,
				TURNS + examinee(isPsn) + " and e.pk_evaluationer = ?", pkDoc, pkExamObj, pkEva);
		return vos.length == 0 ? null : vos[0];
	}

	/**
	 * Each evaluation's score: the sum of its indicator scores times the indicators' weights; its
	 * grade: the document's grade item that holds the score. Both are stored on the evaluation.
	 */
	public HRAggVO[] sumIndiEvaluate(String[] pkScoEvas, int applyObj, FuncParser parser, boolean all)
			throws BusinessException {
		List<HRAggVO> list = new ArrayList<HRAggVO>();
		for (String pk : pkScoEvas) {
			Object sum = PeDB.value("select sum(ei.ori_score * si.indi_weight) from pe_sco_evaindi ei"
					+ " join pe_sco_indi si on si.pk_pe_scoindi = ei.pk_pe_scoindi where ei.pk_pe_scoeva = ?", pk);
			UFDouble score = new UFDouble(sum == null ? "0" : sum.toString()).setScale(4, UFDouble.ROUND_HALF_UP);
			String pkGrade = (String) PeDB.value("select d.pk_pe_scogrd from pe_sco_eva e"
					+ " join pe_score s on s.pk_pe_score = e.pk_pe_score"
					+ " join pe_document d on d.pk_pe_doc = s.pk_pe_doc where e.pk_pe_scoeva = ?", pk);
			ScoGrdItemVOExt item = ScoreUtils.getScoGrdItemVOBySrc(score.doubleValue(),
					PEDelegator.getDocService().findGrdItemByGrade(pkGrade, true));
			PeDB.update("update pe_sco_eva set ori_score = ?, ori_grade = ?, ori_grade_name = ? where pk_pe_scoeva = ?",
					score.toBigDecimal(), item == null ? null : item.getPrimaryKey(),
					item == null ? null : item.getDocname(), pk);
			ScoEvaVO[] vos = PeDB.vos(ScoEvaVO.class, "select * from pe_sco_eva where pk_pe_scoeva = ?", pk);
			if (vos.length > 0) {
				list.add(HRAggVO.createHRAggVO(vos[0]));
			}
		}
		return list.toArray(new HRAggVO[0]);
	}

	/**
	 * The evaluator's evaluations with their examinee, document and score status, and the status
	 * of the turn before (0 none, 1 open, 2 all submitted); the condition may name the evaluation
	 * s, the document doc and the period pe_period.
	 */
	public ScoEvaVO[] getScoEvaVOArrayByWhereSql(String ds, String pkEvaBasdoc, int applyObj, String condition)
			throws BusinessException {
		return PeDB.vos(ScoEvaVO.class, "select s.*, doc.doc_name from (select e.*, sc.result_status, sc.pk_examinee,"
				+ " p.psnname, d.deptname, c.unitname, case when e.eva_turn = 1 then 0 when exists (select 1 from"
				+ " pe_sco_eva f where f.pk_pe_score = e.pk_pe_score and f.eva_turn = e.eva_turn - 1"
				+ " and f.mark_status <> 3) then 1 else 2 end former_turn_status from pe_sco_eva e"
				+ " join pe_score sc on sc.pk_pe_score = e.pk_pe_score left join bd_psndoc p on p.pk_psndoc = sc.pk_examinee"
				+ " left join bd_deptdoc d on d.pk_deptdoc = p.pk_deptdoc left join bd_corp c on c.pk_corp = p.pk_corp) s"
				+ " join pe_document doc on doc.pk_pe_doc = s.pk_pe_doc"
				+ " left join pe_period on pe_period.pk_period = doc.pk_period"
				+ " where s.pk_psnbasdoc = ? and s.apply_obj = ? and " + condition + " order by s.pk_pe_doc, s.psnname",
				pkEvaBasdoc, applyObj);
	}

	/** Submits the evaluator's evaluations; the score is evaluated once none of its evaluations is open. */
	public ReturnObject[] commitScoEvaVOArrayByBasPK(String pkDoc, String pkEvaBasdoc, int applyObj, ScoEvaVO[] vos)
			throws BusinessException {
		return setMarkStatus(pkDoc, pkEvaBasdoc, vos, 3);
	}

	/** Recalls the evaluator's submitted evaluations, unless their score is being checked. */
	public ReturnObject[] callBackScoEvaVOArrayByBasPK(String pkDoc, String pkEvaBasdoc, int applyObj, ScoEvaVO[] vos)
			throws BusinessException {
		return setMarkStatus(pkDoc, pkEvaBasdoc, vos, 2);
	}

	private static ReturnObject[] setMarkStatus(String pkDoc, String pkEvaBasdoc, ScoEvaVO[] vos, int status)
			throws BusinessException {
		ReturnObject[] results = new ReturnObject[vos.length];
		for (int i = 0; i < vos.length; i++) {
			Object resultStatus = PeDB.value("select result_status from pe_score where pk_pe_score = ?",
					vos[i].getPk_pe_score());
			if (resultStatus != null && ((Number) resultStatus).intValue() >= 3) {
				results[i] = new ReturnObject(1000, "HRSS-PE-RESULT-CHECKING");
				continue;
			}
			int n = PeDB.update("update pe_sco_eva set mark_status = ? where pk_pe_scoeva = ? and pk_pe_doc = ?"
					+ " and pk_psnbasdoc = ?", status, vos[i].getPk_pe_scoeva(), pkDoc, pkEvaBasdoc);
			PeDB.update("update pe_score set result_status = case when exists (select 1 from pe_sco_eva e where"
					+ " e.pk_pe_score = pe_score.pk_pe_score and e.mark_status <> 3) then 1 else 2 end"
					+ " where pk_pe_score = ?", vos[i].getPk_pe_score());
			results[i] = n == 1 ? new ReturnObject(0, null) : new ReturnObject(1000, "HRSS-PE-NOT-EVALUATOR");
		}
		return results;
	}
}
