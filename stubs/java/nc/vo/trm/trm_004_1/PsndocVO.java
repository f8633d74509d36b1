/*
 * Stand-in for the ERP host's value object of a person's sign-up to an activity (trm_billpsndoc):
 * only the members called.
 */
package nc.vo.trm.trm_004_1;

import nc.vo.pub.SuperVO;

public class PsndocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "trm_billpsndoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_billpsndoc";
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public Integer getApprflag() {
		return getInteger("apprflag");
	}

	public void setApprflag(Integer apprflag) {
		setAttributeValue("apprflag", apprflag);
	}

	public Integer getSource_type() {
		return getInteger("source_type");
	}

	public void setSource_type(Integer sourceType) {
		setAttributeValue("source_type", sourceType);
	}
}
