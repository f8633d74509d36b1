/*
 * Stand-in for the ERP host's appraisal document service.
 */
package nc.itf.pe.pe_003_01;

import nc.vo.pe.pe_001_02.ScoGradeVO;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pub.BusinessException;

public interface IDocService {

	ScoGrdItemVOExt[] findGrdItemByGrade(String pkScoGrade, boolean withNames) throws BusinessException;

	ScoGrdItemVOExt[] findGrdItemByGrade(String pkScoGrade) throws BusinessException;

	ScoGradeVO findGradeByDoc(String pkDoc, int gradeType) throws BusinessException;
}
