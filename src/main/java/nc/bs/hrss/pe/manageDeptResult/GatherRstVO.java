/*
 * Value object for one examinee's original score within a document, with every property read and
 * written through SuperVO's attribute map under its column name.
 */
package nc.bs.hrss.pe.manageDeptResult;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDouble;

/**
 * 汇总考核表的结果: one examinee's score of a gathering document, handed to the result summing.
 */
public class GatherRstVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public String getPk_examinee() {
		return getString("pk_examinee");
	}

	public void setPk_examinee(String pk_examinee) {
		setAttributeValue("pk_examinee", pk_examinee);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}

	/**
	 * The persistence layer identifies a row by pk_pe_score, not by pk_pe_doc or pk_examinee.
	 */
	@Override
	public String getPKFieldName() {
		return "pk_pe_score";
	}
}
