/*
 * Stand-in for the ERP host's attendance staff kind service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_005.PsnKaoqinTypeVO;

public interface IPsnKaoqinType {

	PsnKaoqinTypeVO[] queryPsn(String pkCorp, String where) throws BusinessException;
}
