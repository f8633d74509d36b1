/*
 * Stand-in for the ERP host's value object ApproverVO (table pe_approver): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_pub;

public class ApproverVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_approver";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_approver";
	}

	public String getPk_pe_approver() {
		return getString("pk_pe_approver");
	}

	public void setPk_pe_approver(String pk_pe_approver) {
		setAttributeValue("pk_pe_approver", pk_pe_approver);
	}

	public String getPk_pe_aprgroup() {
		return getString("pk_pe_aprgroup");
	}

	public void setPk_pe_aprgroup(String pk_pe_aprgroup) {
		setAttributeValue("pk_pe_aprgroup", pk_pe_aprgroup);
	}

	public Integer getApr_level() {
		return getInteger("apr_level");
	}

	public void setApr_level(Integer apr_level) {
		setAttributeValue("apr_level", apr_level);
	}

	public String getPk_spe_approver() {
		return getString("pk_spe_approver");
	}

	public void setPk_spe_approver(String pk_spe_approver) {
		setAttributeValue("pk_spe_approver", pk_spe_approver);
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}
}
