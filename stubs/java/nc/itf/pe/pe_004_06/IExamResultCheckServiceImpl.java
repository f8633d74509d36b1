/*
 * Stand-in for the ERP host's result check service. Each summed score is checked by approvers in
 * turns (pe_sco_apr: status 1 open, 2 adjusted, 3 approved); an approver sees a score once its turn
 * has come (apr_turn_next) and approves only in that turn, which hands the score, grade and
 * coefficient to the next turn; undoing it takes it back while the next turn has not approved. An
 * approver's count of examinees in a document is -1 when he checks none. His distribution statistics
 * follow each of his documents' forced distribution: the document's, else its groups', else the
 * grades alone.
 */
package nc.itf.pe.pe_004_06;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.impl.pe.PeDB;
import nc.itf.pe.pe_003_02.IEvaObjSetServiceImpl;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_004_06.ScoAprindiVO;
import nc.vo.pe.pe_004_11.DistMonitorVO;
import nc.vo.pe.pe_004_11.StatisticPubVO;
import nc.vo.pe.pe_interface.ReturnObject;
import nc.vo.pub.BusinessException;

public class IExamResultCheckServiceImpl implements IExamResultCheckService {

	public static final String APRS = "select ap.*, s.pk_pe_doc, s.pk_pe_exagroup, p.psnname, dept.deptname, g.grp_name,"
			+ " doc.doc_name, gi.docname apr_grade_name from pe_sco_apr ap join pe_score s on s.pk_pe_score = ap.pk_pe_score"
			+ " join pe_document doc on doc.pk_pe_doc = s.pk_pe_doc left join pe_period on pe_period.pk_period = doc.pk_period"
			+ " left join bd_psndoc p on p.pk_psndoc = s.pk_examinee left join bd_deptdoc dept on dept.pk_deptdoc = p.pk_deptdoc"
			+ " left join pe_doc_exagrp g on g.pk_pe_doc = s.pk_pe_doc and g.pk_pe_exa_group = s.pk_pe_exagroup"
			+ " left join pe_sco_grditem grd on grd.pk_pe_scogrditem = ap.apr_grade"
			+ " left join bd_defdoc gi on gi.pk_defdoc = grd.pk_grd_docdef";

	public ScoAprVO[] getScoAprVOArrayByWhereSql(String ds, String pkAprBasdoc, int applyObj, String condition)
			throws BusinessException {
		return PeDB.vos(ScoAprVO.class, APRS + " where ap.pk_psnbasdoc = ? and doc.apply_obj = ? and " + condition
				+ " and ap.apr_turn <= coalesce(s.apr_turn_next, ap.apr_turn) order by p.psncode", pkAprBasdoc, applyObj);
	}

	public int getExamCountByDocPKAndAprBasPK(String pkDoc, String pkAprBasdoc) throws BusinessException {
		int n = count(pkDoc, pkAprBasdoc, "1=1");
		return n == 0 ? -1 : n;
	}

	public int getUnAprExamCountByDocPKAndAprBasPK(String pkDoc, String pkAprBasdoc) throws BusinessException {
		return count(pkDoc, pkAprBasdoc, "ap.apr_status in (1, 2)");
	}

	private static int count(String pkDoc, String pkAprBasdoc, String condition) throws BusinessException {
		return ((Number) PeDB.value("select count(*) from pe_sco_apr ap join pe_score s on s.pk_pe_score = ap.pk_pe_score"
				+ " where s.pk_pe_doc = ? and ap.pk_psnbasdoc = ? and " + condition, pkDoc, pkAprBasdoc)).intValue();
	}

	private static int status(ScoAprVO apr) throws BusinessException {
		return ((Number) PeDB.value("select apr_status from pe_sco_apr where pk_pe_scoapr = ?", apr.getPk_pe_scoapr()))
				.intValue();
	}

	public ReturnObject[] approve(ScoAprVO[] aprs) throws BusinessException {
		ReturnObject[] results = new ReturnObject[aprs.length];
		for (int i = 0; i < aprs.length; i++) {
			String pk = aprs[i].getPk_pe_scoapr();
			if (status(aprs[i]) != 2) {
				results[i] = new ReturnObject(1001, "HRSS-PE-APR-NOT-ADJUSTED");
				continue;
			}
			if (PeDB.value("select 1 from pe_sco_apr ap join pe_score s on s.pk_pe_score = ap.pk_pe_score"
					+ " where ap.pk_pe_scoapr = ? and ap.apr_turn = s.apr_turn_next", pk) == null) {
				results[i] = new ReturnObject(1001, "HRSS-PE-APR-NOT-CURRENT-TURN");
				continue;
			}
			PeDB.update("update pe_sco_apr set apr_status = 3 where pk_pe_scoapr = ?", pk);
			PeDB.update("update pe_score set apr_turn_next = (select min(apr_turn) from pe_sco_apr n where"
					+ " n.pk_pe_score = pe_score.pk_pe_score and n.apr_turn > ?) where pk_pe_score = ?",
					aprs[i].getApr_turn(), aprs[i].getPk_pe_score());
			PeDB.update("update pe_sco_apr set (apr_score, apr_grade, apr_coef) = (select apr_score, apr_grade, apr_coef"
					+ " from pe_sco_apr where pk_pe_scoapr = ?) where apr_turn = (select apr_turn_next from pe_score"
					+ " where pk_pe_score = ?) and pk_pe_score = ?", pk, aprs[i].getPk_pe_score(), aprs[i].getPk_pe_score());
			results[i] = new ReturnObject(0, null);
		}
		return results;
	}

	public ReturnObject[] unApprove(ScoAprVO[] aprs) throws BusinessException {
		ReturnObject[] results = new ReturnObject[aprs.length];
		for (int i = 0; i < aprs.length; i++) {
			int status = status(aprs[i]);
			Object laterApproved = PeDB.value("select count(*) from pe_sco_apr where pk_pe_score = ? and apr_turn > ?"
					+ " and apr_status = 3", aprs[i].getPk_pe_score(), aprs[i].getApr_turn());
			if (status == 3 && ((Number) laterApproved).intValue() == 0) {
				PeDB.update("update pe_sco_apr set apr_status = 2 where pk_pe_scoapr = ?", aprs[i].getPk_pe_scoapr());
				PeDB.update("update pe_score set apr_turn_next = ? where pk_pe_score = ?", aprs[i].getApr_turn(),
						aprs[i].getPk_pe_score());
				results[i] = new ReturnObject(0, null);
			} else if (status == 2) {
				PeDB.update("update pe_sco_apr set apr_status = 1 where pk_pe_scoapr = ?", aprs[i].getPk_pe_scoapr());
				results[i] = new ReturnObject(1000, null);
			} else {
				results[i] = new ReturnObject(1001, "HRSS-PE-APR-NEXT-TURN-APPROVED");
			}
		}
		return results;
	}

	public StatisticPubVO distStatForApprover(ScoAprVO[] aprs) throws BusinessException {
		List<DistMonitorVO> rows = new ArrayList<DistMonitorVO>();
		Set<String> docs = new LinkedHashSet<String>();
		boolean byGroup = false, forced = false;
		for (ScoAprVO apr : aprs) {
			if (!docs.add(apr.getPk_pe_doc()))
				continue;
			List<Object> groups = new ArrayList<Object>();
			for (Map<String, Object> g : PeDB.rows("select g.pk_pe_exa_group from pe_doc_exagrp g join pe_document d on"
					+ " d.pk_pe_doc = g.pk_pe_doc where g.pk_pe_doc = ? and d.force_dist_way = 0 and g.force_dist_way <> 0"
					+ " and exists (select 1 from pe_sco_apr ap join pe_score s on s.pk_pe_score = ap.pk_pe_score where"
					+ " s.pk_pe_doc = g.pk_pe_doc and s.pk_pe_exagroup = g.pk_pe_exa_group and ap.pk_psnbasdoc = ?)",
					apr.getPk_pe_doc(), apr.getPk_apr_psnbasdoc()))
				groups.add(g.get("pk_pe_exa_group"));
			byGroup |= !groups.isEmpty();
			if (groups.isEmpty())
				groups.add(null);
			for (Object group : groups)
				rows.addAll(Arrays.asList(IEvaObjSetServiceImpl.monitors(apr.getPk_pe_doc(), (String) group,
						apr.getPk_apr_psnbasdoc(), null)));
		}
		for (DistMonitorVO row : rows)
			forced |= row.getForce_dist_way().intValue() != 0;
		return new StatisticPubVO(rows.toArray(new DistMonitorVO[0]), docs.size() > 1, byGroup, forced);
	}

	public ScoreVO[] queryScoreVOsByGatherDoc(DocumentVOExt doc, String pkExaminee) throws BusinessException {
		return PeDB.vos(ScoreVO.class, "select s.*, d.doc_name from pe_doc_gather g join pe_score s on s.pk_pe_doc = g.pk_base_doc"
				+ " join pe_document d on d.pk_pe_doc = s.pk_pe_doc where g.pk_pe_doc = ? and s.pk_examinee = ?",
				doc.getPk_pe_doc(), pkExaminee);
	}

	/** Stores the approver's indicator scores; the approval's score is their weighted sum, graded by the document. */
	public ScoAprVO saveIndi(String pkDoc, ScoAprindiVO[] indis, int applyObj, FuncParser parser) throws BusinessException {
		for (ScoAprindiVO indi : indis)
			PeDB.update("update pe_sco_aprindi set apr_score = ? where pk_pe_scoaprindi = ?",
					indi.getApr_score() == null ? null : indi.getApr_score().toBigDecimal(), indi.getPk_pe_scoaprindi());
		String pkApr = (String) PeDB.value("select pk_pe_scoapr from pe_sco_aprindi where pk_pe_scoaprindi = ?",
				indis[0].getPk_pe_scoaprindi());
		Object score = PeDB.value("select sum(ai.apr_score * si.indi_weight) from pe_sco_aprindi ai join pe_sco_indi si"
				+ " on si.pk_pe_scoindi = ai.pk_pe_scoindi where ai.pk_pe_scoapr = ?", pkApr);
		Map<String, Object> grade = IEvaObjSetServiceImpl.grade(pkDoc, score);
		PeDB.update("update pe_sco_apr set apr_score = ?, apr_grade = ?, apr_status = 2 where pk_pe_scoapr = ?", score,
				grade == null ? null : grade.get("pk_pe_scogrditem"), pkApr);
		return PeDB.vos(ScoAprVO.class, APRS + " where ap.pk_pe_scoapr = ?", pkApr)[0];
	}
}
