/*
 * Stand-in for the ERP host's value object DocExagrpVO (table pe_doc_exagrp): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_02;

public class DocExagrpVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_doc_exagrp";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_docexagrp";
	}

	public String getPk_pe_docexagrp() {
		return getString("pk_pe_docexagrp");
	}

	public void setPk_pe_docexagrp(String pk_pe_docexagrp) {
		setAttributeValue("pk_pe_docexagrp", pk_pe_docexagrp);
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_pe_exa_group() {
		return getString("pk_pe_exa_group");
	}

	public void setPk_pe_exa_group(String pk_pe_exa_group) {
		setAttributeValue("pk_pe_exa_group", pk_pe_exa_group);
	}

	public Integer getGrp_status() {
		return getInteger("grp_status");
	}

	public void setGrp_status(Integer grp_status) {
		setAttributeValue("grp_status", grp_status);
	}

	public String getGrp_name() {
		return getString("grp_name");
	}

	public void setGrp_name(String grp_name) {
		setAttributeValue("grp_name", grp_name);
	}

	public Integer getForce_dist_way() {
		return getInteger("force_dist_way");
	}

	public void setForce_dist_way(Integer force_dist_way) {
		setAttributeValue("force_dist_way", force_dist_way);
	}
}
