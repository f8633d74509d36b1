/*
 * Stand-in for the ERP host's result view service: each evaluator's score of an indicator, a score's extra items, and
 * a person's published results.
 */
package nc.itf.pe.pe_004_09;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_004_04.ScoreVOExt;
import nc.vo.pe.pe_004_09.ScoEvaindiVOExt;
import nc.vo.pe.pe_004_09.ScoExtrVOExt;
import nc.vo.pub.BusinessException;

public class IResultViewServiceImpl implements IResultViewService {

	public ScoEvaindiVOExt[] findEvaIndiByIndi(String pkScoIndi) throws BusinessException {
		return PeDB.vos(ScoEvaindiVOExt.class, "select i.*, e.eva_turn, b.psnname from pe_sco_evaindi i"
				+ " join pe_sco_eva e on e.pk_pe_scoeva = i.pk_pe_scoeva"
				+ " left join bd_psnbasdoc b on b.pk_psnbasdoc = e.pk_psnbasdoc"
				+ " where i.pk_pe_scoindi = ? order by e.eva_turn", pkScoIndi);
	}

	public ScoExtrVOExt[] findExtraByScore(String pkScore) throws BusinessException {
		return PeDB.vos(ScoExtrVOExt.class, "select * from pe_sco_extr where pk_pe_score = ?", pkScore);
	}

	public ScoreVOExt[] findScoresByPsnBasPK(String pkPsnbasdoc, String condition) throws BusinessException {
		return PeDB.vos(ScoreVOExt.class, nc.itf.pe.pe_004_04.IScoreInputServiceImpl.SCORES
				+ " where sco.pk_psnbasdoc = ? and sco.result_publish = 'Y' and " + condition + " order by per.period_name desc",
				pkPsnbasdoc);
	}
}
