/*
 * Stand-in for the ERP host's value object ScoGrdItemVOExt (table pe_sco_grditem): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_02;

import nc.vo.pub.lang.UFDouble;

public class ScoGrdItemVOExt extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_grditem";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scogrditem";
	}

	public String getPk_pe_scogrditem() {
		return getString("pk_pe_scogrditem");
	}

	public void setPk_pe_scogrditem(String pk_pe_scogrditem) {
		setAttributeValue("pk_pe_scogrditem", pk_pe_scogrditem);
	}

	public String getPk_pe_scogrd() {
		return getString("pk_pe_scogrd");
	}

	public void setPk_pe_scogrd(String pk_pe_scogrd) {
		setAttributeValue("pk_pe_scogrd", pk_pe_scogrd);
	}

	public String getPk_grd_docdef() {
		return getString("pk_grd_docdef");
	}

	public void setPk_grd_docdef(String pk_grd_docdef) {
		setAttributeValue("pk_grd_docdef", pk_grd_docdef);
	}

	public String getDocname() {
		return getString("docname");
	}

	public void setDocname(String docname) {
		setAttributeValue("docname", docname);
	}

	public UFDouble getScore_max() {
		return getUFDouble("score_max");
	}

	public void setScore_max(UFDouble score_max) {
		setAttributeValue("score_max", score_max);
	}

	public UFDouble getScore_min() {
		return getUFDouble("score_min");
	}

	public void setScore_min(UFDouble score_min) {
		setAttributeValue("score_min", score_min);
	}
}
