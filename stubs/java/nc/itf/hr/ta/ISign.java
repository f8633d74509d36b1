/*
 * Stand-in for the ERP host's card-signing bill service.
 */
package nc.itf.hr.ta;

import nc.vo.pub.BusinessException;

public interface ISign {

	void removeSignh(String pkSignh) throws BusinessException;
}
