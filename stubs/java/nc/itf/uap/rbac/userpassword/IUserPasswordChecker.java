/*
 * Stand-in for the ERP host's password checker service.
 */
package nc.itf.uap.rbac.userpassword;

import nc.vo.pub.BusinessException;
import nc.vo.uap.rbac.userpassword.PasswordSecurityLevelVO;

public interface IUserPasswordChecker {

	/** Refuses a new password that breaks the level's rules. */
	void checkNewpassword(String pkUser, String newPassword, PasswordSecurityLevelVO level) throws BusinessException;

	/** Keeps the replaced password in the user's password history. */
	void updateUPVO(String pkUser, String oldPassword, PasswordSecurityLevelVO level) throws BusinessException;
}
