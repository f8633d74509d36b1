/*
 * Stand-in for the ERP host's HR base DAO manager: reads value objects by key.
 */
package nc.hr.frame.persistence;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.vo.pub.SuperVO;

public class BaseDAOManager {

	public Object retrieveByPK(Class<? extends SuperVO> clazz, String pk) throws DAOException {
		return new BaseDAO().retrieveByPK(clazz, pk);
	}
}
