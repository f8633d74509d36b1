/*
 * Stand-in for the ERP host's parameter service.
 */
package nc.itf.hr.comp;

import nc.vo.pub.BusinessException;

public interface IParValue {

	String getParaString(String pkCorp, String paraCode) throws BusinessException;
}
