/*
 * Stand-in for the ERP host's appraisal document service: grade items from pe_sco_grditem with their
 * names (bd_defdoc), highest first.
 */
package nc.itf.pe.pe_003_01;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pub.BusinessException;

public class IDocServiceImpl implements IDocService {

	public ScoGrdItemVOExt[] findGrdItemByGrade(String pkScoGrade, boolean withNames) throws BusinessException {
		return PeDB.vos(ScoGrdItemVOExt.class,
				"select g.*, d.docname from pe_sco_grditem g left join bd_defdoc d on d.pk_defdoc = g.pk_grd_docdef"
				+ " where g.pk_pe_scogrd = ? order by g.score_max desc", pkScoGrade);
	}
}
