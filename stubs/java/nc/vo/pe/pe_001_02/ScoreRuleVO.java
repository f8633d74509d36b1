/*
 * Stand-in for the ERP host's value object ScoreRuleVO (table pe_score_rule): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_02;

public class ScoreRuleVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_score_rule";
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

	public String getRule_name() {
		return getString("rule_name");
	}

	public void setRule_name(String rule_name) {
		setAttributeValue("rule_name", rule_name);
	}

	public Integer getRule_type() {
		return getInteger("rule_type");
	}

	public void setRule_type(Integer rule_type) {
		setAttributeValue("rule_type", rule_type);
	}

	public String getPk_pe_formula() {
		return getString("pk_pe_formula");
	}

	public void setPk_pe_formula(String pk_pe_formula) {
		setAttributeValue("pk_pe_formula", pk_pe_formula);
	}
}
