/*
 * Stand-in for the ERP host's value object ExaEvaIndiVO (table pe_exa_eva_indi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_05;

import nc.vo.pub.lang.UFDouble;

public class ExaEvaIndiVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_exa_eva_indi";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_exaevaindi";
	}

	public String getPk_pe_exaevaindi() {
		return getString("pk_pe_exaevaindi");
	}

	public void setPk_pe_exaevaindi(String pk_pe_exaevaindi) {
		setAttributeValue("pk_pe_exaevaindi", pk_pe_exaevaindi);
	}

	public String getPk_pe_exaeva() {
		return getString("pk_pe_exaeva");
	}

	public void setPk_pe_exaeva(String pk_pe_exaeva) {
		setAttributeValue("pk_pe_exaeva", pk_pe_exaeva);
	}

	public String getPk_indicator() {
		return getString("pk_indicator");
	}

	public void setPk_indicator(String pk_indicator) {
		setAttributeValue("pk_indicator", pk_indicator);
	}

	public UFDouble getEva_weight() {
		return getUFDouble("eva_weight");
	}

	public void setEva_weight(UFDouble eva_weight) {
		setAttributeValue("eva_weight", eva_weight);
	}
}
