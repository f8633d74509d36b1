/*
 * Stand-in for the ERP host's value object ScoAprVO (table pe_sco_apr): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_06;

import nc.vo.pub.lang.UFDouble;

public class ScoAprVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_apr";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoapr";
	}

	public String getPk_pe_scoapr() {
		return getString("pk_pe_scoapr");
	}

	public void setPk_pe_scoapr(String pk_pe_scoapr) {
		setAttributeValue("pk_pe_scoapr", pk_pe_scoapr);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}

	public String getPk_approver() {
		return getString("pk_approver");
	}

	public void setPk_approver(String pk_approver) {
		setAttributeValue("pk_approver", pk_approver);
	}

	public Integer getApr_turn() {
		return getInteger("apr_turn");
	}

	public void setApr_turn(Integer apr_turn) {
		setAttributeValue("apr_turn", apr_turn);
	}

	public Integer getApr_status() {
		return getInteger("apr_status");
	}

	public void setApr_status(Integer apr_status) {
		setAttributeValue("apr_status", apr_status);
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

	public String getApr_grade_name() {
		return getString("apr_grade_name");
	}

	public void setApr_grade_name(String apr_grade_name) {
		setAttributeValue("apr_grade_name", apr_grade_name);
	}

	public UFDouble getApr_coef() {
		return getUFDouble("apr_coef");
	}

	public void setApr_coef(UFDouble apr_coef) {
		setAttributeValue("apr_coef", apr_coef);
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_pe_exagroup() {
		return getString("pk_pe_exagroup");
	}

	public void setPk_pe_exagroup(String pk_pe_exagroup) {
		setAttributeValue("pk_pe_exagroup", pk_pe_exagroup);
	}

	public String getPk_apr_psnbasdoc() {
		return getString("pk_apr_psnbasdoc");
	}

	public void setPk_apr_psnbasdoc(String pk_apr_psnbasdoc) {
		setAttributeValue("pk_apr_psnbasdoc", pk_apr_psnbasdoc);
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

	public String getGrp_name() {
		return getString("grp_name");
	}

	public void setGrp_name(String grp_name) {
		setAttributeValue("grp_name", grp_name);
	}

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}
}
