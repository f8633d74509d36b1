/*
 * Stand-in for the ERP host's value object of an activity's course (trm_act_course): only the
 * members called, with bean properties for the copy into the course plan.
 */
package nc.vo.trm.trm_004_1;

import nc.vo.pub.SuperVO;

public class ActCourseVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "trm_act_course";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_course";
	}

	public String getPk_trm_course() {
		return getString("pk_trm_course");
	}

	public String getPk_trm_act() {
		return getString("pk_trm_act");
	}

	public String getPk_trm_cw_ref() {
		return getString("pk_trm_cw_ref");
	}

	public String getTeachername() {
		return getString("teachername");
	}
}
