/*
 * Stand-in for the ERP host's value object of a person's training record (hi_psndoc_training):
 * only the members called.
 */
package nc.vo.trm.trm_004_2;

import nc.vo.pub.SuperVO;

public class PsndocTrainingVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hi_psndoc_training";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psndoc_sub";
	}

	public String getPk_psndoc_sub() {
		return getString("pk_psndoc_sub");
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pkPsndoc) {
		setAttributeValue("pk_psndoc", pkPsndoc);
	}
}
