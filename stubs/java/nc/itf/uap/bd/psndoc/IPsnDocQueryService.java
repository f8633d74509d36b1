/*
 * Stand-in for the ERP host's person document query service.
 */
package nc.itf.uap.bd.psndoc;

import nc.vo.bd.psndoc.PsnBasManUnionVO;
import nc.vo.pub.BusinessException;

public interface IPsnDocQueryService {

	PsnBasManUnionVO queryByPsnManDocPK(String pkPsndoc) throws BusinessException;
}
