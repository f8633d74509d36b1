/*
 * Stand-in for the ERP host's month report item service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_032.ItemVO;

public interface ITBMItem {

	ItemVO[] queryItemVOsByCorp(String pkCorp, int type) throws BusinessException;
}
