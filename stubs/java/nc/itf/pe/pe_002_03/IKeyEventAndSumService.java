/*
 * Stand-in for the ERP host's key event and summary service.
 */
package nc.itf.pe.pe_002_03;

import nc.vo.pe.pe_002_03.ComEventVO;
import nc.vo.pub.BusinessException;

public interface IKeyEventAndSumService {

	ComEventVO[] queryKeyEventVOByCondition(String ds, String condition, int applyObj) throws BusinessException;
}
