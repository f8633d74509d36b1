/*
 * Stand-in for the ERP host's wage class item service.
 */
package nc.itf.hr.wa;

import nc.vo.pub.BusinessException;
import nc.vo.wa.wa_001.WaGlobalVO;
import nc.vo.wa.wa_002.ClassitemVO;

public interface IClassitem {

	ClassitemVO[] queryByUser(WaGlobalVO waGlobalVO) throws BusinessException;
}
