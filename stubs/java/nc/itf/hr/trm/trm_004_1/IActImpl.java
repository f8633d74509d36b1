/*
 * Stand-in for the ERP host's training activity service: published activities with their courses
 * and plans, and the approval of sign-ups, on trm_act, trm_act_course, trm_act_plan and
 * trm_billpsndoc.
 */
package nc.itf.hr.trm.trm_004_1;

import java.util.List;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_004_1.ActCourseVO;
import nc.vo.trm.trm_004_1.ActExtAggVO;
import nc.vo.trm.trm_004_1.ActPlanVO;
import nc.vo.trm.trm_004_1.ActVO;
import nc.vo.trm.trm_004_1.PsndocVO;

public class IActImpl implements IAct {

	/**
	 * The published activities (state 1 or 5) that meet the condition, of the corp when one is
	 * given (state 5 ones are open to every corp); one released only to chosen persons needs the
	 * person among them. Null when there is none.
	 */
	public ActExtAggVO[] queryPublishedAct(String pkCorp, String condition, String pkPsndoc, String dsName)
			throws BusinessException {
		String where = "act_state in (1, 5) and (" + condition + ") and (coalesce(is_ss_release, 'N') <> 'Y'"
				+ " or pk_trm_act in (select pk_trm_act from trm_publish_psn where pk_psndoc = ?))";
		List<ActVO> acts = pkCorp == null ? TrmStore.query(ActVO.class, where, pkPsndoc)
				: TrmStore.query(ActVO.class, where + " and (pk_corp = ? or act_state = 5)", pkPsndoc, pkCorp);
		return acts.isEmpty() ? null : aggregates(acts);
	}

	/** Each activity with its courses and their plans. */
	static ActExtAggVO[] aggregates(List<ActVO> acts) throws BusinessException {
		ActExtAggVO[] aggs = new ActExtAggVO[acts.size()];
		for (int i = 0; i < aggs.length; i++) {
			String pk = acts.get(i).getPrimaryKey();
			aggs[i] = new ActExtAggVO();
			aggs[i].setParentVO(acts.get(i));
			aggs[i].setCourses(TrmStore.query(ActCourseVO.class, "pk_trm_act = ? order by pk_trm_course", pk)
					.toArray(new ActCourseVO[0]));
			aggs[i].setPlans(TrmStore.query(ActPlanVO.class, "pk_trm_act = ? order by pk_trm_course", pk)
					.toArray(new ActPlanVO[0]));
		}
		return aggs;
	}

	/**
	 * Writes the persons' approval flag and source; the activity's approved persons are counted by
	 * the sign-ups' trigger (ActPersonCount).
	 */
	public void approvePsnSignUp(ActVO act, PsndocVO[] psns) throws BusinessException {
		for (PsndocVO psn : psns)
			TrmStore.update(psn, new String[] { "apprflag", "source_type" });
	}
}
