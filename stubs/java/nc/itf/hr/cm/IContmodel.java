/*
 * Stand-in for the ERP host's contract template service.
 */
package nc.itf.hr.cm;

import nc.vo.pub.BusinessException;

public interface IContmodel {

	byte[] queryContTextByPk(String pkContText) throws BusinessException;
}
