/*
 * Stand-in for the ERP host's value object ScoEvaindiVO (table pe_sco_evaindi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

import nc.vo.pub.lang.UFDouble;

public class ScoEvaindiVO extends nc.vo.pub.SuperVO implements nc.vo.pe.formula.ICalculationParas {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_evaindi";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoevaindi";
	}

	public String getPk_pe_scoevaindi() {
		return getString("pk_pe_scoevaindi");
	}

	public void setPk_pe_scoevaindi(String pk_pe_scoevaindi) {
		setAttributeValue("pk_pe_scoevaindi", pk_pe_scoevaindi);
	}

	public String getPk_pe_scoeva() {
		return getString("pk_pe_scoeva");
	}

	public void setPk_pe_scoeva(String pk_pe_scoeva) {
		setAttributeValue("pk_pe_scoeva", pk_pe_scoeva);
	}

	public String getPk_pe_scoindi() {
		return getString("pk_pe_scoindi");
	}

	public void setPk_pe_scoindi(String pk_pe_scoindi) {
		setAttributeValue("pk_pe_scoindi", pk_pe_scoindi);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}

	public String getOri_grade() {
		return getString("ori_grade");
	}

	public void setOri_grade(String ori_grade) {
		setAttributeValue("ori_grade", ori_grade);
	}

	public String getPk_sco_grade() {
		return getString("pk_sco_grade");
	}

	public void setPk_sco_grade(String pk_sco_grade) {
		setAttributeValue("pk_sco_grade", pk_sco_grade);
	}

	public String getPk_sco_rule() {
		return getString("pk_sco_rule");
	}

	public void setPk_sco_rule(String pk_sco_rule) {
		setAttributeValue("pk_sco_rule", pk_sco_rule);
	}

	public Integer getRule_type() {
		return getInteger("rule_type");
	}

	public void setRule_type(Integer rule_type) {
		setAttributeValue("rule_type", rule_type);
	}

	public String getValue_actual() {
		return getString("value_actual");
	}

	public void setValue_actual(String value_actual) {
		setAttributeValue("value_actual", value_actual);
	}

	public String getValue_high() {
		return getString("value_high");
	}

	public void setValue_high(String value_high) {
		setAttributeValue("value_high", value_high);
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

	public Integer getCalType() {
		return getInteger("calType");
	}

	public void setCalType(Integer calType) {
		setAttributeValue("calType", calType);
	}

	/** An indicator's evaluation has no coefficient. */
	public UFDouble getCoef() {
		return null;
	}

	/** The actual value as a number. */
	public UFDouble getAchValue() {
		return new UFDouble(getValue_actual());
	}
}
