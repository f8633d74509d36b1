/*
 * Stand-in for the ERP host's value object ScoRuleVO (table pe_sco_rule): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_03;

import nc.vo.pub.lang.UFDouble;

public class ScoRuleVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_rule";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scorule";
	}

	public String getPk_pe_scorule() {
		return getString("pk_pe_scorule");
	}

	public void setPk_pe_scorule(String pk_pe_scorule) {
		setAttributeValue("pk_pe_scorule", pk_pe_scorule);
	}

	public UFDouble getSrc_low() {
		return getUFDouble("src_low");
	}

	public void setSrc_low(UFDouble src_low) {
		setAttributeValue("src_low", src_low);
	}

	public UFDouble getSrc_high() {
		return getUFDouble("src_high");
	}

	public void setSrc_high(UFDouble src_high) {
		setAttributeValue("src_high", src_high);
	}

	public UFDouble getScore_low() {
		return getUFDouble("score_low");
	}

	public void setScore_low(UFDouble score_low) {
		setAttributeValue("score_low", score_low);
	}

	public UFDouble getScore_high() {
		return getUFDouble("score_high");
	}

	public void setScore_high(UFDouble score_high) {
		setAttributeValue("score_high", score_high);
	}
}
