/*
 * Stand-in for the ERP host's value object ScoEvaindiVOExt (table pe_sco_evaindi): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_09;

public class ScoEvaindiVOExt extends nc.vo.pe.pe_004_02.ScoEvaindiVO {

	private static final long serialVersionUID = 1L;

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
