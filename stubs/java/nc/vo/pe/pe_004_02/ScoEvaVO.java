/*
 * Stand-in for the ERP host's value object ScoEvaVO (table pe_sco_eva): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

import nc.vo.pub.lang.UFDouble;

/**
 * Extends the pe_004_01 ScoEvaVO, so it keeps table pe_sco_eva, key pk_pe_scoeva and the inherited
 * accessors. It adds names such as pk_pe_doc, pk_examinee, psnname, deptname and unitname.
 * result_status and former_turn_status are Integer.
 */
public class ScoEvaVO extends nc.vo.pe.pe_004_01.ScoEvaVO {

	private static final long serialVersionUID = 1L;

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_examinee() {
		return getString("pk_examinee");
	}

	public void setPk_examinee(String pk_examinee) {
		setAttributeValue("pk_examinee", pk_examinee);
	}

	public String getPk_pe_appraisal() {
		return getString("pk_pe_appraisal");
	}

	public void setPk_pe_appraisal(String pk_pe_appraisal) {
		setAttributeValue("pk_pe_appraisal", pk_pe_appraisal);
	}

	public String getPk_pe_training() {
		return getString("pk_pe_training");
	}

	public void setPk_pe_training(String pk_pe_training) {
		setAttributeValue("pk_pe_training", pk_pe_training);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getDeptname() {
		return getString("deptname");
	}

	public void setDeptname(String deptname) {
		setAttributeValue("deptname", deptname);
	}

	public String getUnitname() {
		return getString("unitname");
	}

	public void setUnitname(String unitname) {
		setAttributeValue("unitname", unitname);
	}

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}

	public Integer getResult_status() {
		return getInteger("result_status");
	}

	public void setResult_status(Integer result_status) {
		setAttributeValue("result_status", result_status);
	}

	public Integer getFormer_turn_status() {
		return getInteger("former_turn_status");
	}

	public void setFormer_turn_status(Integer former_turn_status) {
		setAttributeValue("former_turn_status", former_turn_status);
	}
}
