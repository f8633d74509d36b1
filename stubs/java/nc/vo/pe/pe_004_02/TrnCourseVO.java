/*
 * Stand-in for the ERP host's value object TrnCourseVO (table pe_trn_course): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

public class TrnCourseVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_trn_course";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_trncourse";
	}

	public String getPk_pe_trncourse() {
		return getString("pk_pe_trncourse");
	}

	public void setPk_pe_trncourse(String pk_pe_trncourse) {
		setAttributeValue("pk_pe_trncourse", pk_pe_trncourse);
	}

	public String getPk_pe_training() {
		return getString("pk_pe_training");
	}

	public void setPk_pe_training(String pk_pe_training) {
		setAttributeValue("pk_pe_training", pk_pe_training);
	}

	public String getCourse_name() {
		return getString("course_name");
	}

	public void setCourse_name(String course_name) {
		setAttributeValue("course_name", course_name);
	}
}
