/*
 * Stand-in for the ERP host's formula parameters: the values a score formula is applied to.
 */
package nc.vo.pe.formula;

import nc.vo.pub.lang.UFDouble;

public interface ICalculationParas {

	/** 0: the formula applies to the actual value; 1: to the score. */
	Integer getCalType();

	String getValue_low();

	String getValue_middle();

	String getValue_high();

	String getValue_actual();

	UFDouble getOri_score();

	/** The coefficient a coefficient scheme gives. */
	UFDouble getCoef();
}
