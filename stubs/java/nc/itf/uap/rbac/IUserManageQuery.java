/*
 * Stand-in for the ERP host's user query service.
 */
package nc.itf.uap.rbac;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserManageQuery {

	UserVO getUser(String pkUser) throws BusinessException;
}
