/*
 * Stand-in for the ERP host's staff-change bill service (tables hi_stapplyb_h and hi_stapplyb_b).
 */
package nc.itf.hr.trn;

import nc.vo.hrsm.hrsm_301.StapplybBHVO;
import nc.vo.pub.BusinessException;

public class IStapplybHImpl implements IStapplybH {

	public StapplybBHVO findBillInfByMainPK(String pk) throws BusinessException {
		return (StapplybBHVO) TrnBills.find(StapplybBHVO.class, pk);
	}

	public void deleteStapplybH(StapplybBHVO vo) throws BusinessException {
		TrnBills.delete(vo, "hi_stapplyb_b");
	}
}
