/*
 * Stand-in for the ERP host's time item service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_004.TimeitemVO;

public interface ITimeitem {

	TimeitemVO findTimeitemByPrimaryKey(String pkTimeitem) throws BusinessException;

	/** The time items whose columns equal the set attributes of the condition. */
	TimeitemVO[] queryTimeitemByVO(TimeitemVO condition, boolean isAnd) throws BusinessException;

	/** The items of the month report in their order: the report's own items, then the leave, overtime and trip items. */
	TimeitemVO[] queryAllForViewOrder(String pkCorp, String funCode, int type) throws BusinessException;

	TimeitemVO[] queryitembycon(String pkCorp, String fatherItem) throws BusinessException;
}
