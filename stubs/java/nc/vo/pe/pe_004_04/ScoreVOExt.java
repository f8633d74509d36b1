/*
 * Stand-in for the ERP host's value object ScoreVOExt: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_04;

import nc.vo.pub.lang.UFDouble;

public class ScoreVOExt extends nc.vo.pe.pe_004_01.ScoreVO {

	private static final long serialVersionUID = 1L;

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}

	public String getPeriod_name() {
		return getString("period_name");
	}

	public void setPeriod_name(String period_name) {
		setAttributeValue("period_name", period_name);
	}

	public UFDouble getResult_score() {
		return getUFDouble("result_score");
	}

	public void setResult_score(UFDouble result_score) {
		setAttributeValue("result_score", result_score);
	}

	public String getResult_grade_name() {
		return getString("result_grade_name");
	}

	public void setResult_grade_name(String result_grade_name) {
		setAttributeValue("result_grade_name", result_grade_name);
	}

	public String getResult_publish() {
		return getString("result_publish");
	}

	public void setResult_publish(String result_publish) {
		setAttributeValue("result_publish", result_publish);
	}
}
