/*
 * Stand-in for the ERP host's user tool: the user of sm_user by key.
 */
package nc.itf.hrss.login;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class NcUserRoleTool {

	public static UserVO getUserByPK(String pkUser) throws BusinessException {
		return NCLocator.getInstance().lookup(IUserManageQuery.class).getUser(pkUser);
	}
}
