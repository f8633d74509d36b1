/*
 * Stand-in for the ERP host's corp query service.
 */
package nc.itf.uap.bd.corp;

import nc.vo.bd.CorpVO;
import nc.vo.pub.BusinessException;

public interface ICorpQry {

	CorpVO findCorpVOByPK(String pkCorp) throws BusinessException;
}
