/*
 * Stand-in for the ERP host's value object PsnbasdocVO (table bd_psnbasdoc): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.bd.psndoc;

public class PsnbasdocVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_psnbasdoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psnbasdoc";
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getEmail() {
		return getString("email");
	}

	public void setEmail(String email) {
		setAttributeValue("email", email);
	}
}
