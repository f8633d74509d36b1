/*
 * Stand-in for the ERP host's value object DocExaGrpDistVO (table pe_doc_exagrp_dist): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_02;

import nc.vo.pub.lang.UFDouble;

public class DocExaGrpDistVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_doc_exagrp_dist";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_grpdist";
	}

	public String getPk_pe_grpdist() {
		return getString("pk_pe_grpdist");
	}

	public void setPk_pe_grpdist(String pk_pe_grpdist) {
		setAttributeValue("pk_pe_grpdist", pk_pe_grpdist);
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

	public String getPk_grditem() {
		return getString("pk_grditem");
	}

	public void setPk_grditem(String pk_grditem) {
		setAttributeValue("pk_grditem", pk_grditem);
	}

	public UFDouble getDist_value_scale() {
		return getUFDouble("dist_value_scale");
	}

	public void setDist_value_scale(UFDouble dist_value_scale) {
		setAttributeValue("dist_value_scale", dist_value_scale);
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
