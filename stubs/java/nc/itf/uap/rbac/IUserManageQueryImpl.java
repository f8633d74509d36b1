/*
 * Stand-in for the ERP host's user query service: the user of sm_user by key.
 */
package nc.itf.uap.rbac;

import nc.bs.dao.BaseDAO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class IUserManageQueryImpl implements IUserManageQuery {

	public UserVO getUser(String pkUser) throws BusinessException {
		return (UserVO) new BaseDAO().retrieveByPK(UserVO.class, pkUser);
	}
}
