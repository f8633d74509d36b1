/*
 * Stand-in for the ERP host's value object ScoreVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_07;

import nc.vo.pub.lang.UFDouble;

public class ScoreVO extends nc.vo.pe.pe_004_01.ScoreVO {

	private static final long serialVersionUID = 1L;

	public UFDouble getResult_score() {
		return getUFDouble("result_score");
	}

	public void setResult_score(UFDouble result_score) {
		setAttributeValue("result_score", result_score);
	}

	public String getResult_grade() {
		return getString("result_grade");
	}

	public void setResult_grade(String result_grade) {
		setAttributeValue("result_grade", result_grade);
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

	public String getUnitname() {
		return getString("unitname");
	}

	public void setUnitname(String unitname) {
		setAttributeValue("unitname", unitname);
	}

	/** The name of the examinee: the person's (apply object 3), else the department's. */
	public static String getObjName(Integer applyObj, ScoreVO vo) {
		return applyObj != null && applyObj.intValue() == 3 ? vo.getPsnname() : vo.getDeptname();
	}
}
