/*
 * Stand-in for the ERP host's value object of a course's plan (trm_act_plan): a course has one
 * plan, keyed by the course, so a plan's primary key is its course's. Only the members called,
 * with bean properties for the copy into the course plan.
 */
package nc.vo.trm.trm_004_1;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

public class ActPlanVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "trm_act_plan";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_course";
	}

	public String getPk_trm_act_plan() {
		return getString("pk_trm_act_plan");
	}

	public UFDate getAct_date() {
		return getUFDate("act_date");
	}

	public UFDouble getAct_time() {
		return getUFDouble("act_time");
	}

	public String getAct_add() {
		return getString("act_add");
	}
}
