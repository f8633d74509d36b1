/*
 * Stand-in for the ERP host's value object ScoEvaExtEvaInfoVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

import nc.vo.pub.lang.UFDouble;

/**
 * Overrides neither getTableName nor getPKFieldName. Each of its attributes, with the same type,
 * can also be reached on the pe_004_02 ScoEvaVO through that class's own or inherited accessors.
 */
public class ScoEvaExtEvaInfoVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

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

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_evaluationer() {
		return getString("pk_evaluationer");
	}

	public void setPk_evaluationer(String pk_evaluationer) {
		setAttributeValue("pk_evaluationer", pk_evaluationer);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public Integer getEva_turn() {
		return getInteger("eva_turn");
	}

	public void setEva_turn(Integer eva_turn) {
		setAttributeValue("eva_turn", eva_turn);
	}

	public Integer getMark_status() {
		return getInteger("mark_status");
	}

	public void setMark_status(Integer mark_status) {
		setAttributeValue("mark_status", mark_status);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}

	public String getOri_grade_name() {
		return getString("ori_grade_name");
	}

	public void setOri_grade_name(String ori_grade_name) {
		setAttributeValue("ori_grade_name", ori_grade_name);
	}
}
