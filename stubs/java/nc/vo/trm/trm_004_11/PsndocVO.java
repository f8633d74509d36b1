/*
 * Stand-in for the ERP host's value object of a person with a training record, as the training
 * record query gives it (bd_psndoc joined with hi_psndoc_training): only the members called.
 */
package nc.vo.trm.trm_004_11;

import nc.vo.pub.SuperVO;

public class PsndocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_psndoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psndoc";
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}
}
