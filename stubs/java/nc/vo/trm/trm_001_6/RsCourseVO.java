/*
 * Stand-in for the ERP host's value object of a course in the training resources (trm_rs_course).
 */
package nc.vo.trm.trm_001_6;

import nc.vo.pub.SuperVO;

public class RsCourseVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "trm_rs_course";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_rs_course";
	}

	public String getCourse_name() {
		return getString("course_name");
	}
}
