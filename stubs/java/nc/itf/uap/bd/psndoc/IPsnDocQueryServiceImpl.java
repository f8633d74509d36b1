/*
 * Stand-in for the ERP host's person document query service: the basic document (bd_psnbasdoc)
 * of a managed document (bd_psndoc), or null for an unknown person.
 */
package nc.itf.uap.bd.psndoc;

import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.vo.bd.psndoc.PsnBasManUnionVO;
import nc.vo.bd.psndoc.PsnbasdocVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class IPsnDocQueryServiceImpl implements IPsnDocQueryService {

	public PsnBasManUnionVO queryByPsnManDocPK(String pkPsndoc) throws BusinessException {
		List<SuperVO> bas = new BaseDAO().query(PsnbasdocVO.class,
				"pk_psnbasdoc = (select pk_psnbasdoc from bd_psndoc where pk_psndoc = ?)", pkPsndoc);
		if (bas.isEmpty())
			return null;
		PsnBasManUnionVO union = new PsnBasManUnionVO();
		union.setPsnbasvo((PsnbasdocVO) bas.get(0));
		return union;
	}
}
