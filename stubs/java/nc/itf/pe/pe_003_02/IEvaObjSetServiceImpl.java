/*
 * Stand-in for the ERP host's examinee setting service. A distribution rule gives each grade item of
 * the document's grade a share (pe_doc_exagrp_dist: of a group, or of the whole document when the
 * group is empty). A monitor row per grade compares the examinees the share allows (rounded) with
 * those holding the grade in their approval (an approver's, else the current turn's), and those
 * approved with it. Forcing a distribution
 * grades the approver's examinees by their approval score, best first, by the shares.
 */
package nc.itf.pe.pe_003_02;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.impl.pe.PeDB;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_003_02.DocExaGrpDistVO;
import nc.vo.pe.pe_003_02.DocExagrpVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_004_11.DistMonitorVO;
import nc.vo.pub.BusinessException;

public class IEvaObjSetServiceImpl implements IEvaObjSetService {

	/** The population: the approvals of the document (of a group when given) of an approver, else of the current turn. */
	private static final String POPULATION = " from pe_sco_apr ap join pe_score s on s.pk_pe_score = ap.pk_pe_score"
			+ " where s.pk_pe_doc = ? and (? is null or s.pk_pe_exagroup = ?) and (? is null and ap.apr_turn = s.apr_turn_next"
			+ " or ap.pk_psnbasdoc = ?)";

	public static DistMonitorVO[] monitors(String pkDoc, String pkGroup, String pkAprBasdoc, List<ScoAprVO> aprs)
			throws BusinessException {
		List<Map<String, Object>> items = PeDB.rows("select gi.pk_pe_scogrditem, d.docname, dist.dist_value_scale,"
				+ " g.grp_name, coalesce(g.force_dist_way, doc.force_dist_way) force_dist_way from pe_document doc"
				+ " join pe_sco_grditem gi on gi.pk_pe_scogrd = doc.pk_pe_scogrd left join bd_defdoc d on d.pk_defdoc = gi.pk_grd_docdef"
				+ " left join pe_doc_exagrp_dist dist on dist.pk_pe_doc = doc.pk_pe_doc and dist.pk_grditem = gi.pk_pe_scogrditem"
				+ " and coalesce(dist.pk_pe_exa_group, '-') = coalesce(?, '-')"
				+ " left join pe_doc_exagrp g on g.pk_pe_doc = doc.pk_pe_doc and g.pk_pe_exa_group = ?"
				+ " where doc.pk_pe_doc = ? order by gi.score_max desc", pkGroup, pkGroup, pkDoc);
		int count = ((Number) PeDB.value("select count(*)" + POPULATION, pkDoc, pkGroup, pkGroup, pkAprBasdoc, pkAprBasdoc))
				.intValue();
		DistMonitorVO[] vos = new DistMonitorVO[items.size()];
		for (int i = 0; i < vos.length; i++) {
			Map<String, Object> item = items.get(i);
			String grade = (String) item.get("pk_pe_scogrditem");
			BigDecimal scale = item.get("dist_value_scale") == null ? BigDecimal.ZERO : (BigDecimal) item.get("dist_value_scale");
			int real = 0;
			if (aprs != null) {
				for (ScoAprVO apr : aprs)
					if (grade.equals(apr.getApr_grade()))
						real++;
			} else {
				real = ((Number) PeDB.value("select count(*)" + POPULATION + " and ap.apr_grade = ?", pkDoc, pkGroup, pkGroup,
						pkAprBasdoc, pkAprBasdoc, grade)).intValue();
			}
			vos[i] = new DistMonitorVO();
			vos[i].setPk_pe_doc(pkDoc);
			vos[i].setPk_pe_exa_group(pkGroup);
			vos[i].setGrp_name((String) item.get("grp_name"));
			vos[i].setForce_dist_way(item.get("force_dist_way") == null ? 0 : ((Number) item.get("force_dist_way")).intValue());
			vos[i].setPk_grditem(grade);
			vos[i].setDoclistname((String) item.get("docname"));
			vos[i].setDist_value_scale(new nc.vo.pub.lang.UFDouble(scale));
			vos[i].setObj_count(count);
			vos[i].setDist_value_num((int) Math.round(scale.doubleValue() * count / 100));
			vos[i].setReal_value_num(real);
			vos[i].setAprpass_num(((Number) PeDB.value("select count(*) from pe_sco_apr ap join pe_score s on s.pk_pe_score"
					+ " = ap.pk_pe_score where s.pk_pe_doc = ? and (? is null or s.pk_pe_exagroup = ?) and ap.apr_status = 3"
					+ " and ap.apr_grade = ?", pkDoc, pkGroup, pkGroup, grade)).intValue());
			vos[i].setDiff_value_num(real - vos[i].getDist_value_num());
		}
		return vos;
	}

	/** The document's grade item that holds a score, or null. */
	public static Map<String, Object> grade(String pkDoc, Object score) throws BusinessException {
		List<Map<String, Object>> rows = PeDB.rows("select gi.pk_pe_scogrditem, d.docname from pe_document doc"
				+ " join pe_sco_grditem gi on gi.pk_pe_scogrd = doc.pk_pe_scogrd left join bd_defdoc d on d.pk_defdoc = gi.pk_grd_docdef"
				+ " where doc.pk_pe_doc = ? and ? between gi.score_min and gi.score_max", pkDoc, score);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public DistMonitorVO[] getDistMonitorInfoByGroup(String pkDoc, String pkGroup) throws BusinessException {
		return monitors(pkDoc, pkGroup, null, null);
	}

	public DistMonitorVO[] getDistMonitorByDocPK(String pkDoc, String pkAprBasdoc) throws BusinessException {
		return monitors(pkDoc, null, pkAprBasdoc, null);
	}

	public boolean isPassDistValidator4Apr(String pkDoc, String pkAprBasdoc, ArrayList aprs) throws BusinessException {
		for (DistMonitorVO vo : monitors(pkDoc, null, pkAprBasdoc, aprs))
			if (vo.getDiff_value_num().intValue() != 0)
				return false;
		return true;
	}

	public void forceDistDocs(String[] pkDocs, String pkApprover, FuncParser parser) throws BusinessException {
		for (String pkDoc : pkDocs)
			distribute(pkDoc, null, pkApprover);
	}

	public void forceDistGroups(String pkDoc, DocExagrpVO[] groups, Map<String, DocExaGrpDistVO[]> distInfo,
			String pkApprover, FuncParser parser) throws BusinessException {
		for (DocExagrpVO group : groups) {
			PeDB.update("update pe_doc_exagrp set force_dist_way = ? where pk_pe_doc = ? and pk_pe_exa_group = ?",
					group.getForce_dist_way(), pkDoc, group.getPk_pe_exa_group());
			for (DocExaGrpDistVO dist : distInfo.get(group.getPk_pe_exa_group()))
				PeDB.update("update pe_doc_exagrp_dist set dist_value_scale = ? where pk_pe_doc = ? and pk_pe_exa_group = ?"
						+ " and pk_grditem = ?", dist.getDist_value_scale().toBigDecimal(), pkDoc, group.getPk_pe_exa_group(),
						dist.getPk_grditem());
			distribute(pkDoc, group.getPk_pe_exa_group(), pkApprover);
		}
	}

	private static void distribute(String pkDoc, String pkGroup, String pkApprover) throws BusinessException {
		DistMonitorVO[] monitors = monitors(pkDoc, pkGroup, null, null);
		List<Map<String, Object>> aprs = PeDB.rows("select ap.pk_pe_scoapr" + POPULATION.replace(
				"(? is null and ap.apr_turn = s.apr_turn_next or ap.pk_psnbasdoc = ?)", "ap.pk_approver = ?") + " order by ap.apr_score desc", pkDoc, pkGroup,
				pkGroup, pkApprover);
		int next = 0;
		for (int i = 0; i < monitors.length; i++) {
			int n = i == monitors.length - 1 ? aprs.size() - next : monitors[i].getDist_value_num().intValue();
			for (int k = 0; k < n && next < aprs.size(); k++, next++)
				PeDB.update("update pe_sco_apr set apr_grade = ?, apr_status = 2 where pk_pe_scoapr = ?",
						monitors[i].getPk_grditem(), aprs.get(next).get("pk_pe_scoapr"));
		}
	}
}
