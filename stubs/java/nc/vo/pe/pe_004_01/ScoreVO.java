/*
 * Stand-in for the ERP host's value object ScoreVO (table pe_score): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_01;

import nc.vo.pub.lang.UFDouble;

/**
 * Maps table pe_score keyed by pk_pe_score, a name that both ScoEvaVO classes and
 * ScoEvaExtEvaInfoVO carry as an attribute. Scores come in three sets prefixed apr_, adj_ and
 * res_, each made of a UFDouble score, a String grade and a UFDouble coefficient. ori_score has no
 * grade or coefficient partner here. adjust_flag and result_status are Integer.
 */
public class ScoreVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_score";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_score";
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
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

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}

	public String getPk_pe_exagroup() {
		return getString("pk_pe_exagroup");
	}

	public void setPk_pe_exagroup(String pk_pe_exagroup) {
		setAttributeValue("pk_pe_exagroup", pk_pe_exagroup);
	}

	public Integer getAdjust_flag() {
		return getInteger("adjust_flag");
	}

	public void setAdjust_flag(Integer adjust_flag) {
		setAttributeValue("adjust_flag", adjust_flag);
	}

	public Integer getResult_status() {
		return getInteger("result_status");
	}

	public void setResult_status(Integer result_status) {
		setAttributeValue("result_status", result_status);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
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

	public UFDouble getApr_score() {
		return getUFDouble("apr_score");
	}

	public void setApr_score(UFDouble apr_score) {
		setAttributeValue("apr_score", apr_score);
	}

	public String getApr_grade() {
		return getString("apr_grade");
	}

	public void setApr_grade(String apr_grade) {
		setAttributeValue("apr_grade", apr_grade);
	}

	public UFDouble getApr_coef() {
		return getUFDouble("apr_coef");
	}

	public void setApr_coef(UFDouble apr_coef) {
		setAttributeValue("apr_coef", apr_coef);
	}

	public UFDouble getAdj_score() {
		return getUFDouble("adj_score");
	}

	public void setAdj_score(UFDouble adj_score) {
		setAttributeValue("adj_score", adj_score);
	}

	public String getAdj_grade() {
		return getString("adj_grade");
	}

	public void setAdj_grade(String adj_grade) {
		setAttributeValue("adj_grade", adj_grade);
	}

	public UFDouble getAdj_coef() {
		return getUFDouble("adj_coef");
	}

	public void setAdj_coef(UFDouble adj_coef) {
		setAttributeValue("adj_coef", adj_coef);
	}

	public UFDouble getRes_score() {
		return getUFDouble("res_score");
	}

	public void setRes_score(UFDouble res_score) {
		setAttributeValue("res_score", res_score);
	}

	public String getRes_grade() {
		return getString("res_grade");
	}

	public void setRes_grade(String res_grade) {
		setAttributeValue("res_grade", res_grade);
	}

	public UFDouble getRes_coef() {
		return getUFDouble("res_coef");
	}

	public void setRes_coef(UFDouble res_coef) {
		setAttributeValue("res_coef", res_coef);
	}
}
