/*
 * Stand-in for the ERP host's corp query service: the corp of bd_corp by key.
 */
package nc.itf.uap.bd.corp;

import nc.bs.dao.BaseDAO;
import nc.vo.bd.CorpVO;
import nc.vo.pub.BusinessException;

public class ICorpQryImpl implements ICorpQry {

	public CorpVO findCorpVOByPK(String pkCorp) throws BusinessException {
		return (CorpVO) new BaseDAO().retrieveByPK(CorpVO.class, pkCorp);
	}
}
