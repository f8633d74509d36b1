/*
 * Stand-in for the ERP host's value object of sm_pwdlevel: only the members called.
 */
package nc.vo.uap.rbac.userpassword;

import nc.vo.pub.SuperVO;

public class PasswordSecurityLevelVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "sm_pwdlevel";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pwdlevel";
	}

	public int getMinlength() {
		Object v = getAttributeValue("minlength");
		return v == null ? 0 : ((Number) v).intValue();
	}

	/** Whether a password must hold both letters and digits. */
	public boolean isMixed() {
		return "Y".equals(getAttributeValue("mixed"));
	}

	/** How many earlier passwords may not be used again. */
	public int getHistorycount() {
		Object v = getAttributeValue("historycount");
		return v == null ? 0 : ((Number) v).intValue();
	}
}
