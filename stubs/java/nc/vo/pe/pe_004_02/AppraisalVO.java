/*
 * Stand-in for the ERP host's value object AppraisalVO (table pe_appraisal): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

public class AppraisalVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_appraisal";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_appraisal";
	}

	public String getPk_pe_appraisal() {
		return getString("pk_pe_appraisal");
	}

	public void setPk_pe_appraisal(String pk_pe_appraisal) {
		setAttributeValue("pk_pe_appraisal", pk_pe_appraisal);
	}

	public String getEvaluation() {
		return getString("evaluation");
	}

	public void setEvaluation(String evaluation) {
		setAttributeValue("evaluation", evaluation);
	}

	public String getMend_adv() {
		return getString("mend_adv");
	}

	public void setMend_adv(String mend_adv) {
		setAttributeValue("mend_adv", mend_adv);
	}
}
