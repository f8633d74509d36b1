/*
 * Stand-in for the ERP host's formula calculation service: the formula of a score rule, with the
 * target values, the actual value and the score put in and the business functions parsed, is
 * computed by the database. A coefficient scheme (pe_sco_coef) gives a coefficient for each grade item.
 */
package nc.itf.pe.formula;

import nc.impl.pe.PeDB;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.formula.ICalculationParas;
import nc.vo.pe.pe_004_05.ScoreCoefVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

public class ICalculateServiceImpl implements ICalculateService {

	public UFDouble calculateByParas(ICalculationParas paras, String pkScoRule, FuncParser parser)
			throws BusinessException {
		String expression = (String) PeDB.value("select f.expression from pe_score_rule r"
				+ " join pe_formula f on f.pk_pe_formula = r.pk_pe_formula where r.pk_pe_scorule = ?", pkScoRule);
		if (expression == null)
			throw new BusinessException("no formula for score rule " + pkScoRule);
		String sql = expression.replace("LOW_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA", number(paras.getValue_low()))
				.replace("PLAN_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA", number(paras.getValue_middle()))
				.replace("CHALLENGE_OBJ_VALUE_COL_TO_APPLY_IN_FORMULA", number(paras.getValue_high()))
				.replace("VALUE_ACTUAL_COL_TO_APPLY_IN_FORMULA", number(paras.getValue_actual()))
				.replace("SCORE_COL_TO_APPLY_IN_FORMULA",
						paras.getOri_score() == null ? "0" : paras.getOri_score().toString());
		Object v = PeDB.value("select cast(" + parser.parse(sql) + " as decimal(20,4))");
		return new UFDouble(v == null ? "0" : v.toString());
	}

	/** A value as a number literal: only digits, sign and point are kept. */
	private static String number(String value) {
		String n = value == null ? "" : value.replaceAll("[^0-9.+-]", "");
		return n.isEmpty() ? "0" : n;
	}

	public ICalculationParas[] calculateCoef(ScoreCoefVO[] scores, String pkScoCoef, FuncParser parser)
			throws BusinessException {
		for (ScoreCoefVO s : scores) {
			Object coef = PeDB.value("select coef from pe_sco_coef where pk_pe_scocoef = ? and pk_grditem = ?", pkScoCoef,
					s.getGrade());
			s.setCoef(coef == null ? new UFDouble(0) : new UFDouble(coef.toString()));
		}
		return scores;
	}
}
