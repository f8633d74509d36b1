/*
 * Stand-in for the ERP host's user query service: the user of sm_user by key, and its person.
 */
package nc.itf.uap.rbac;

import nc.bs.dao.BaseDAO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class IUserManageQueryImpl implements IUserManageQuery {

	public UserVO getUser(String pkUser) throws BusinessException {
		return (UserVO) new BaseDAO().retrieveByPK(UserVO.class, pkUser);
	}

	public nc.vo.bd.b06.PsndocVO getPsndocByUserid(String pkCorp, String pkUser) throws BusinessException {
		java.util.List<?> found = new BaseDAO().query(nc.vo.bd.b06.PsndocVO.class,
				"pk_corp = ? and pk_psndoc in (select pk_psndoc from sm_user where cuserid = ?)", pkCorp, pkUser);
		return found.isEmpty() ? null : (nc.vo.bd.b06.PsndocVO) found.get(0);
	}
}
