/*
 * Stand-in for the ERP host's value object TrainingVO (table pe_training): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_02;

public class TrainingVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_training";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_training";
	}

	public String getPk_pe_training() {
		return getString("pk_pe_training");
	}

	public void setPk_pe_training(String pk_pe_training) {
		setAttributeValue("pk_pe_training", pk_pe_training);
	}

	public String getTrn_advice() {
		return getString("trn_advice");
	}

	public void setTrn_advice(String trn_advice) {
		setAttributeValue("trn_advice", trn_advice);
	}
}
