/*
 * Stand-in for the ERP host's value object ScoAprindiVO (table pe_sco_aprindi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_06;

import nc.vo.pub.lang.UFDouble;

public class ScoAprindiVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_aprindi";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoaprindi";
	}

	public String getPk_pe_scoaprindi() {
		return getString("pk_pe_scoaprindi");
	}

	public void setPk_pe_scoaprindi(String pk_pe_scoaprindi) {
		setAttributeValue("pk_pe_scoaprindi", pk_pe_scoaprindi);
	}

	public String getPk_pe_scoapr() {
		return getString("pk_pe_scoapr");
	}

	public void setPk_pe_scoapr(String pk_pe_scoapr) {
		setAttributeValue("pk_pe_scoapr", pk_pe_scoapr);
	}

	public String getPk_pe_scoindi() {
		return getString("pk_pe_scoindi");
	}

	public void setPk_pe_scoindi(String pk_pe_scoindi) {
		setAttributeValue("pk_pe_scoindi", pk_pe_scoindi);
	}

	public UFDouble getApr_score() {
		return getUFDouble("apr_score");
	}

	public void setApr_score(UFDouble apr_score) {
		setAttributeValue("apr_score", apr_score);
	}
}
