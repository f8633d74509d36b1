/*
 * Stand-in for the ERP host's value object ScoExtrVOExt (table pe_sco_extr): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_09;

import nc.vo.pub.lang.UFDouble;

public class ScoExtrVOExt extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_extr";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoextr";
	}

	public String getPk_pe_scoextr() {
		return getString("pk_pe_scoextr");
	}

	public void setPk_pe_scoextr(String pk_pe_scoextr) {
		setAttributeValue("pk_pe_scoextr", pk_pe_scoextr);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public String getExtr_name() {
		return getString("extr_name");
	}

	public void setExtr_name(String extr_name) {
		setAttributeValue("extr_name", extr_name);
	}

	public UFDouble getExtr_value() {
		return getUFDouble("extr_value");
	}

	public void setExtr_value(UFDouble extr_value) {
		setAttributeValue("extr_value", extr_value);
	}
}
