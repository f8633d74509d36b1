/*
 * Stand-in for the ERP host's public holiday service.
 */
package nc.itf.hr.ta;

import java.util.HashMap;

import nc.vo.pub.BusinessException;

public interface IFzqxjb028 {

	HashMap<String, nc.vo.tbm.tbm_028.FzqxjbConvertVO> queryAllFzqxjbConvertVOByCorp2(String pkCorp) throws BusinessException;
}
