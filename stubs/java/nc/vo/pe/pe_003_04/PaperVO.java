/*
 * Stand-in for the ERP host's value object PaperVO (table pe_paper): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_04;

import nc.vo.pub.lang.UFBoolean;

/**
 * Maps table pe_paper keyed by pk_pe_paper. apply_obj and create_node are Integer attributes and
 * seal_flag is a UFBoolean. pk_src_paper, pk_corp, pap_code and pap_name are Strings.
 */
public class PaperVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_paper";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_paper";
	}

	public String getPk_pe_paper() {
		return getString("pk_pe_paper");
	}

	public void setPk_pe_paper(String pk_pe_paper) {
		setAttributeValue("pk_pe_paper", pk_pe_paper);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPap_code() {
		return getString("pap_code");
	}

	public void setPap_code(String pap_code) {
		setAttributeValue("pap_code", pap_code);
	}

	public String getPap_name() {
		return getString("pap_name");
	}

	public void setPap_name(String pap_name) {
		setAttributeValue("pap_name", pap_name);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public Integer getCreate_node() {
		return getInteger("create_node");
	}

	public void setCreate_node(Integer create_node) {
		setAttributeValue("create_node", create_node);
	}

	public UFBoolean getSeal_flag() {
		return getUFBoolean("seal_flag");
	}

	public void setSeal_flag(UFBoolean seal_flag) {
		setAttributeValue("seal_flag", seal_flag);
	}

	public String getPk_src_paper() {
		return getString("pk_src_paper");
	}

	public void setPk_src_paper(String pk_src_paper) {
		setAttributeValue("pk_src_paper", pk_src_paper);
	}
}
