/*
 * Stand-in for the ERP host's user tool: the user of sm_user by key, and the person of a user in a corp.
 */
package nc.itf.hrss.login;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.pub.SuperVO;
import nc.bs.dao.BaseDAO;
import java.util.List;

public class NcUserRoleTool {

	public static UserVO getUserByPK(String pkUser) throws BusinessException {
		return NCLocator.getInstance().lookup(IUserManageQuery.class).getUser(pkUser);
	}

	/** The person of a user in a corp (bd_psndoc by the user's pk_psndoc), or null. */
	public static PsndocVO getPersonManageVO(String pkUser, String pkCorp) {
		try {
			List<SuperVO> list = new BaseDAO().query(PsndocVO.class,
					"pk_corp = ? and pk_psndoc in (select pk_psndoc from sm_user where cuserid = ?)", pkCorp, pkUser);
			return list.isEmpty() ? null : (PsndocVO) list.get(0);
		} catch (BusinessException e) {
			throw new IllegalStateException(e);
		}
	}
}
