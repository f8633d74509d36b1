/*
 * Stand-in for the ERP host's regularisation bill service: only the members this project calls.
 */
package nc.itf.hr.trn;

import nc.vo.hi.hi_410.RegularapplHVO;
import nc.vo.pub.BusinessException;

public interface IRegularappl {

	/** The bill head of the key, or null. */
	RegularapplHVO findRegularapplHByPrimaryKey(String pk) throws BusinessException;

	/** Deletes a bill with its rows; a bill in the approval flow or approved is refused. */
	void deleteRegularapplH(RegularapplHVO vo) throws BusinessException;
}
