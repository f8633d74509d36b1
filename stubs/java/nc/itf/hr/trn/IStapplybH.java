/*
 * Stand-in for the ERP host's staff-change bill service: only the members this project calls.
 */
package nc.itf.hr.trn;

import nc.vo.hrsm.hrsm_301.StapplybBHVO;
import nc.vo.pub.BusinessException;

public interface IStapplybH {

	/** The bill head of the key, or null. */
	StapplybBHVO findBillInfByMainPK(String pk) throws BusinessException;

	/** Deletes a bill with its rows; a bill in the approval flow or approved is refused. */
	void deleteStapplybH(StapplybBHVO vo) throws BusinessException;
}
