/*
 * Stand-in for the ERP host's password level lookup: the level of sm_pwdlevel that the user's
 * sm_user.pk_pwdlevel names, or null when the user has none.
 */
package nc.vo.uap.rbac.userpassword;

import nc.bs.dao.BaseDAO;
import nc.vo.sm.UserVO;

public class PasswordSecurityLevelFinder {

	public static PasswordSecurityLevelVO getPWDLV(UserVO user) throws Exception {
		String pk = (String) user.getAttributeValue("pk_pwdlevel");
		if (pk == null)
			return null;
		return (PasswordSecurityLevelVO) new BaseDAO().retrieveByPK(PasswordSecurityLevelVO.class, pk);
	}
}
