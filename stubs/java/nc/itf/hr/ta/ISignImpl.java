/*
 * Stand-in for the ERP host's card-signing bill service: tbm_signh and tbm_signb.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_008.SignbVO;
import nc.vo.tbm.tbm_008.SignhVO;

public class ISignImpl implements ISign {

	public void removeSignh(String pkSignh) throws BusinessException {
		TaStore.deleteBill((SignhVO) TaStore.dao().retrieveByPK(SignhVO.class, pkSignh), new SignbVO());
	}
}
