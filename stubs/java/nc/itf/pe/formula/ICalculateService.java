/*
 * Stand-in for the ERP host's formula calculation service.
 */
package nc.itf.pe.formula;

import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.formula.ICalculationParas;
import nc.vo.pe.pe_004_05.ScoreCoefVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

public interface ICalculateService {

	UFDouble calculateByParas(ICalculationParas paras, String pkScoRule, FuncParser parser) throws BusinessException;

	ICalculationParas[] calculateCoef(ScoreCoefVO[] scores, String pkScoCoef, FuncParser parser) throws BusinessException;
}
