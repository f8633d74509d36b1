/*
 * Stand-in for the ERP host's regularisation bill service (tables rm_regularappl_h and
 * rm_regularappl_b).
 */
package nc.itf.hr.trn;

import nc.vo.hi.hi_410.RegularapplHVO;
import nc.vo.pub.BusinessException;

public class IRegularapplImpl implements IRegularappl {

	public RegularapplHVO findRegularapplHByPrimaryKey(String pk) throws BusinessException {
		return (RegularapplHVO) TrnBills.find(RegularapplHVO.class, pk);
	}

	public void deleteRegularapplH(RegularapplHVO vo) throws BusinessException {
		TrnBills.delete(vo, "rm_regularappl_b");
	}
}
