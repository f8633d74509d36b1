/*
 * Stand-in for the ERP host's aggregate of a training activity with its courses and their plans.
 */
package nc.vo.trm.trm_004_1;

public class ActExtAggVO {

	private ActVO parentVO;
	private ActCourseVO[] courses;
	private ActPlanVO[] plans;

	public ActVO getParentVO() {
		return parentVO;
	}

	public void setParentVO(ActVO parentVO) {
		this.parentVO = parentVO;
	}

	public ActCourseVO[] getCourses() {
		return courses;
	}

	public void setCourses(ActCourseVO[] courses) {
		this.courses = courses;
	}

	public ActPlanVO[] getPlans() {
		return plans;
	}

	public void setPlans(ActPlanVO[] plans) {
		this.plans = plans;
	}
}
