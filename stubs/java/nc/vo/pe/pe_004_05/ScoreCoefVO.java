/*
 * Stand-in for the ERP host's value object ScoreCoefVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_05;

import nc.vo.pub.lang.UFDouble;

public class ScoreCoefVO extends nc.vo.pub.SuperVO implements nc.vo.pe.formula.ICalculationParas {

	private static final long serialVersionUID = 1L;

	public String getPk_obj() {
		return getString("pk_obj");
	}

	public void setPk_obj(String pk_obj) {
		setAttributeValue("pk_obj", pk_obj);
	}

	public UFDouble getScore() {
		return getUFDouble("score");
	}

	public void setScore(UFDouble score) {
		setAttributeValue("score", score);
	}

	public String getGrade() {
		return getString("grade");
	}

	public void setGrade(String grade) {
		setAttributeValue("grade", grade);
	}

	public UFDouble getCoef() {
		return getUFDouble("coef");
	}

	public void setCoef(UFDouble coef) {
		setAttributeValue("coef", coef);
	}

	public Integer getCalType() {
		return getInteger("calType");
	}

	public void setCalType(Integer calType) {
		setAttributeValue("calType", calType);
	}

	public String getValue_low() {
		return getString("value_low");
	}

	public void setValue_low(String value_low) {
		setAttributeValue("value_low", value_low);
	}

	public String getValue_middle() {
		return getString("value_middle");
	}

	public void setValue_middle(String value_middle) {
		setAttributeValue("value_middle", value_middle);
	}

	public String getValue_high() {
		return getString("value_high");
	}

	public void setValue_high(String value_high) {
		setAttributeValue("value_high", value_high);
	}

	public String getValue_actual() {
		return getString("value_actual");
	}

	public void setValue_actual(String value_actual) {
		setAttributeValue("value_actual", value_actual);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}
}
