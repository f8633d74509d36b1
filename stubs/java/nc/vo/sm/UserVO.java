/*
 * Stand-in for the ERP host's value object of sm_user: only the members called.
 */
package nc.vo.sm;

import nc.vo.pub.SuperVO;

public class UserVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "sm_user";
	}

	@Override
	public String getPKFieldName() {
		return "cuserid";
	}

	public String getUserCode() {
		return (String) getAttributeValue("user_code");
	}

	public String getUserName() {
		return (String) getAttributeValue("user_name");
	}

	public String getUserPassword() {
		return (String) getAttributeValue("user_password");
	}
}
