/*
 * Stand-in for the ERP host's value object PapIndiVO (table pe_pap_indi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.papertree;

import nc.vo.pub.lang.UFDouble;

public class PapIndiVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_pap_indi";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_papindi";
	}

	public String getPk_pe_papindi() {
		return getString("pk_pe_papindi");
	}

	public void setPk_pe_papindi(String pk_pe_papindi) {
		setAttributeValue("pk_pe_papindi", pk_pe_papindi);
	}

	public String getPk_pe_paper() {
		return getString("pk_pe_paper");
	}

	public void setPk_pe_paper(String pk_pe_paper) {
		setAttributeValue("pk_pe_paper", pk_pe_paper);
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

	public String getIndi_name() {
		return getString("indi_name");
	}

	public void setIndi_name(String indi_name) {
		setAttributeValue("indi_name", indi_name);
	}

	public Integer getIndi_type() {
		return getInteger("indi_type");
	}

	public void setIndi_type(Integer indi_type) {
		setAttributeValue("indi_type", indi_type);
	}

	public UFDouble getIndi_weight() {
		return getUFDouble("indi_weight");
	}

	public void setIndi_weight(UFDouble indi_weight) {
		setAttributeValue("indi_weight", indi_weight);
	}

	public UFDouble getAct_weight() {
		return getUFDouble("act_weight");
	}

	public void setAct_weight(UFDouble act_weight) {
		setAttributeValue("act_weight", act_weight);
	}

	public Integer getMark_way() {
		return getInteger("mark_way");
	}

	public void setMark_way(Integer mark_way) {
		setAttributeValue("mark_way", mark_way);
	}

	public Integer getDisp_seq() {
		return getInteger("disp_seq");
	}

	public void setDisp_seq(Integer disp_seq) {
		setAttributeValue("disp_seq", disp_seq);
	}

	public String getParent_list() {
		return getString("parent_list");
	}

	public void setParent_list(String parent_list) {
		setAttributeValue("parent_list", parent_list);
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

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}

	public String getSco_standard() {
		return getString("sco_standard");
	}

	public void setSco_standard(String sco_standard) {
		setAttributeValue("sco_standard", sco_standard);
	}

	public String getUnit() {
		return getString("unit");
	}

	public void setUnit(String unit) {
		setAttributeValue("unit", unit);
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
}
