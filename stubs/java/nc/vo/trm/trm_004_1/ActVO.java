/*
 * Stand-in for the ERP host's value object of a training activity (trm_act): only the members called.
 */
package nc.vo.trm.trm_004_1;

import nc.vo.pub.SuperVO;

public class ActVO extends SuperVO {

	private static final long serialVersionUID = 1L;
	/** The signed-up persons, filled by the query that asks for them. */
	private PsndocVO[] psndocVOs;

	@Override
	public String getTableName() {
		return "trm_act";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_act";
	}

	public Integer getAct_state() {
		return getInteger("act_state");
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public PsndocVO[] getPsndocVOs() {
		return psndocVOs;
	}

	public void setPsndocVOs(PsndocVO[] psndocVOs) {
		this.psndocVOs = psndocVOs;
	}
}
