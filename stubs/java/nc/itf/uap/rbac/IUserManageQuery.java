/*
 * Stand-in for the ERP host's user query service.
 */
package nc.itf.uap.rbac;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserManageQuery {

	UserVO getUser(String pkUser) throws BusinessException;

	/** The person (bd_psndoc) of a user in a corp, or null. */
	nc.vo.bd.b06.PsndocVO getPsndocByUserid(String pkCorp, String pkUser) throws BusinessException;
}
