/*
 * Stand-in for the ERP host's HR parameter service.
 */
package nc.itf.hr.pub;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;

public interface IHrPara {

	UFBoolean getParaBooleanValue(String pkCorp, String paraCode, String pkOrg, String pkBusiness)
			throws BusinessException;
}
