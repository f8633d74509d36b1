/*
 * Stand-in for the ERP host's value object ScoEvaindiVOExt (table pe_sco_evaindi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_09;

import nc.vo.pub.lang.UFDouble;

public class ScoEvaindiVOExt extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_evaindi";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoevaindi";
	}

	public String getPk_pe_scoevaindi() {
		return getString("pk_pe_scoevaindi");
	}

	public void setPk_pe_scoevaindi(String pk_pe_scoevaindi) {
		setAttributeValue("pk_pe_scoevaindi", pk_pe_scoevaindi);
	}

	public String getPk_pe_scoeva() {
		return getString("pk_pe_scoeva");
	}

	public void setPk_pe_scoeva(String pk_pe_scoeva) {
		setAttributeValue("pk_pe_scoeva", pk_pe_scoeva);
	}

	public String getPk_pe_scoindi() {
		return getString("pk_pe_scoindi");
	}

	public void setPk_pe_scoindi(String pk_pe_scoindi) {
		setAttributeValue("pk_pe_scoindi", pk_pe_scoindi);
	}

	public UFDouble getOri_score() {
		return getUFDouble("ori_score");
	}

	public void setOri_score(UFDouble ori_score) {
		setAttributeValue("ori_score", ori_score);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public Integer getEva_turn() {
		return getInteger("eva_turn");
	}

	public void setEva_turn(Integer eva_turn) {
		setAttributeValue("eva_turn", eva_turn);
	}
}
