/*
 * Stand-in for the ERP host's value object ScoEvaVO (table pe_sco_eva): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

import nc.vo.pub.lang.UFDouble;

public class ScoEvaVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_eva";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoeva";
	}

	public String getPk_pe_scoeva() {
		return getString("pk_pe_scoeva");
	}

	public void setPk_pe_scoeva(String pk_pe_scoeva) {
		setAttributeValue("pk_pe_scoeva", pk_pe_scoeva);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public Integer getEva_turn() {
		return getInteger("eva_turn");
	}

	public void setEva_turn(Integer eva_turn) {
		setAttributeValue("eva_turn", eva_turn);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}

	public String getOri_grade() {
		return getString("ori_grade");
	}

	public void setOri_grade(String ori_grade) {
		setAttributeValue("ori_grade", ori_grade);
	}

	public String getOri_grade_name() {
		return getString("ori_grade_name");
	}

	public void setOri_grade_name(String ori_grade_name) {
		setAttributeValue("ori_grade_name", ori_grade_name);
	}

	public Integer getMark_status() {
		return getInteger("mark_status");
	}

	public void setMark_status(Integer mark_status) {
		setAttributeValue("mark_status", mark_status);
	}

	public String getPk_evaluationer() {
		return getString("pk_evaluationer");
	}

	public void setPk_evaluationer(String pk_evaluationer) {
		setAttributeValue("pk_evaluationer", pk_evaluationer);
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}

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
