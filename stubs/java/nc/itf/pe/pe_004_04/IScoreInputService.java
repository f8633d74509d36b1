/*
 * Stand-in for the ERP host's score input service.
 */
package nc.itf.pe.pe_004_04;

import nc.vo.pe.pe_004_04.ScoreVOExt;
import nc.vo.pub.BusinessException;

public interface IScoreInputService {

	ScoreVOExt[] findScoresByDoc(String pkDoc, int applyObj, int state, String condition) throws BusinessException;
}
