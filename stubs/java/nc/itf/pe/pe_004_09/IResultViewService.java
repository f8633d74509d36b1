/*
 * Stand-in for the ERP host's result view service.
 */
package nc.itf.pe.pe_004_09;

import nc.vo.pe.pe_004_04.ScoreVOExt;
import nc.vo.pe.pe_004_09.ScoEvaindiVOExt;
import nc.vo.pe.pe_004_09.ScoExtrVOExt;
import nc.vo.pub.BusinessException;

public interface IResultViewService {

	ScoEvaindiVOExt[] findEvaIndiByIndi(String pkScoIndi) throws BusinessException;

	ScoExtrVOExt[] findExtraByScore(String pkScore) throws BusinessException;

	ScoreVOExt[] findScoresByPsnBasPK(String pkPsnbasdoc, String condition) throws BusinessException;
}
