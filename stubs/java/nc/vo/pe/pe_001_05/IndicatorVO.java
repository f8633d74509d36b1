/*
 * Stand-in for the ERP host's value object IndicatorVO (table pe_indicator): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_05;

import nc.vo.pub.lang.UFBoolean;

public class IndicatorVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_indicator";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_indi";
	}

	public String getPk_pe_indi() {
		return getString("pk_pe_indi");
	}

	public void setPk_pe_indi(String pk_pe_indi) {
		setAttributeValue("pk_pe_indi", pk_pe_indi);
	}

	public String getIndi_code() {
		return getString("indi_code");
	}

	public void setIndi_code(String indi_code) {
		setAttributeValue("indi_code", indi_code);
	}

	public String getIndi_name() {
		return getString("indi_name");
	}

	public void setIndi_name(String indi_name) {
		setAttributeValue("indi_name", indi_name);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public Integer getIndi_flag() {
		return getInteger("indi_flag");
	}

	public void setIndi_flag(Integer indi_flag) {
		setAttributeValue("indi_flag", indi_flag);
	}

	public Integer getIndi_prop() {
		return getInteger("indi_prop");
	}

	public void setIndi_prop(Integer indi_prop) {
		setAttributeValue("indi_prop", indi_prop);
	}

	public Integer getIndi_sumrule() {
		return getInteger("indi_sumrule");
	}

	public void setIndi_sumrule(Integer indi_sumrule) {
		setAttributeValue("indi_sumrule", indi_sumrule);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_indi_parent() {
		return getString("pk_indi_parent");
	}

	public void setPk_indi_parent(String pk_indi_parent) {
		setAttributeValue("pk_indi_parent", pk_indi_parent);
	}

	public UFBoolean getSeal_flag() {
		return getUFBoolean("seal_flag");
	}

	public void setSeal_flag(UFBoolean seal_flag) {
		setAttributeValue("seal_flag", seal_flag);
	}

	public String getUnit() {
		return getString("unit");
	}

	public void setUnit(String unit) {
		setAttributeValue("unit", unit);
	}

	public String getSco_standard() {
		return getString("sco_standard");
	}

	public void setSco_standard(String sco_standard) {
		setAttributeValue("sco_standard", sco_standard);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}

	public String getPk_pe_scogrd() {
		return getString("pk_pe_scogrd");
	}

	public void setPk_pe_scogrd(String pk_pe_scogrd) {
		setAttributeValue("pk_pe_scogrd", pk_pe_scogrd);
	}

	public String getPk_pe_scorule() {
		return getString("pk_pe_scorule");
	}

	public void setPk_pe_scorule(String pk_pe_scorule) {
		setAttributeValue("pk_pe_scorule", pk_pe_scorule);
	}
}
