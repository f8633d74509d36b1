/*
 * Stand-in for the ERP host's value object ScoAprVO (table pe_sco_apr): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_06;

public class ScoAprVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_apr";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scoapr";
	}

	public String getPk_pe_scoapr() {
		return getString("pk_pe_scoapr");
	}

	public void setPk_pe_scoapr(String pk_pe_scoapr) {
		setAttributeValue("pk_pe_scoapr", pk_pe_scoapr);
	}

	public String getPk_pe_score() {
		return getString("pk_pe_score");
	}

	public void setPk_pe_score(String pk_pe_score) {
		setAttributeValue("pk_pe_score", pk_pe_score);
	}

	public Integer getApr_status() {
		return getInteger("apr_status");
	}

	public void setApr_status(Integer apr_status) {
		setAttributeValue("apr_status", apr_status);
	}
}
