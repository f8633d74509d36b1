/*
 * Stand-in for the ERP host's value object ExaValueVO (table pe_exa_value): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_05;

import nc.vo.pub.lang.UFDouble;

/**
 * Maps table pe_exa_value keyed by pk_pe_evaval. value_high, value_low and value_middle are
 * Strings, not numbers, and act_weight is a UFDouble. pk_pe_exapaper has the same name as
 * ExaPaperExtVO's key column.
 */
public class ExaValueVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_exa_value";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_evaval";
	}

	public String getPk_pe_evaval() {
		return getString("pk_pe_evaval");
	}

	public void setPk_pe_evaval(String pk_pe_evaval) {
		setAttributeValue("pk_pe_evaval", pk_pe_evaval);
	}

	public String getPk_pe_exapaper() {
		return getString("pk_pe_exapaper");
	}

	public void setPk_pe_exapaper(String pk_pe_exapaper) {
		setAttributeValue("pk_pe_exapaper", pk_pe_exapaper);
	}

	public String getPk_indi_child() {
		return getString("pk_indi_child");
	}

	public void setPk_indi_child(String pk_indi_child) {
		setAttributeValue("pk_indi_child", pk_indi_child);
	}

	public String getPk_indi_parent() {
		return getString("pk_indi_parent");
	}

	public void setPk_indi_parent(String pk_indi_parent) {
		setAttributeValue("pk_indi_parent", pk_indi_parent);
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

	public UFDouble getAct_weight() {
		return getUFDouble("act_weight");
	}

	public void setAct_weight(UFDouble act_weight) {
		setAttributeValue("act_weight", act_weight);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}
}
