/*
 * Stand-in for the ERP host's appraisal document service: grade items from pe_sco_grditem with their
 * names (bd_defdoc), highest first; the grade of a document.
 */
package nc.itf.pe.pe_003_01;

import nc.impl.pe.PeDB;
import nc.vo.pe.pe_001_02.ScoGradeVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pub.BusinessException;

public class IDocServiceImpl implements IDocService {

	public ScoGrdItemVOExt[] findGrdItemByGrade(String pkScoGrade, boolean withNames) throws BusinessException {
		return PeDB.vos(ScoGrdItemVOExt.class,
				"select g.*, d.docname from pe_sco_grditem g left join bd_defdoc d on d.pk_defdoc = g.pk_grd_docdef"
				+ " where g.pk_pe_scogrd = ? order by g.score_max desc", pkScoGrade);
	}

	public ScoGrdItemVOExt[] findGrdItemByGrade(String pkScoGrade) throws BusinessException {
		return findGrdItemByGrade(pkScoGrade, true);
	}

	public ScoGradeVO findGradeByDoc(String pkDoc, int gradeType) throws BusinessException {
		ScoGradeVO[] vos = PeDB.vos(ScoGradeVO.class, "select g.* from pe_sco_grade g join pe_document d"
				+ " on d.pk_pe_scogrd = g.pk_pe_scogrd where d.pk_pe_doc = ?", pkDoc);
		return vos.length == 0 ? null : vos[0];
	}
}
