/*
 * Stand-in for the ERP host's value object DistMonitorVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_11;

import nc.vo.pub.lang.UFDouble;

public class DistMonitorVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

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

	public String getPk_grditem() {
		return getString("pk_grditem");
	}

	public void setPk_grditem(String pk_grditem) {
		setAttributeValue("pk_grditem", pk_grditem);
	}

	public String getDoclistname() {
		return getString("doclistname");
	}

	public void setDoclistname(String doclistname) {
		setAttributeValue("doclistname", doclistname);
	}

	public UFDouble getDist_value_scale() {
		return getUFDouble("dist_value_scale");
	}

	public void setDist_value_scale(UFDouble dist_value_scale) {
		setAttributeValue("dist_value_scale", dist_value_scale);
	}

	public Integer getObj_count() {
		return getInteger("obj_count");
	}

	public void setObj_count(Integer obj_count) {
		setAttributeValue("obj_count", obj_count);
	}

	public Integer getDist_value_num() {
		return getInteger("dist_value_num");
	}

	public void setDist_value_num(Integer dist_value_num) {
		setAttributeValue("dist_value_num", dist_value_num);
	}

	public Integer getReal_value_num() {
		return getInteger("real_value_num");
	}

	public void setReal_value_num(Integer real_value_num) {
		setAttributeValue("real_value_num", real_value_num);
	}

	public Integer getAprpass_num() {
		return getInteger("aprpass_num");
	}

	public void setAprpass_num(Integer aprpass_num) {
		setAttributeValue("aprpass_num", aprpass_num);
	}

	public Integer getDiff_value_num() {
		return getInteger("diff_value_num");
	}

	public void setDiff_value_num(Integer diff_value_num) {
		setAttributeValue("diff_value_num", diff_value_num);
	}
}
