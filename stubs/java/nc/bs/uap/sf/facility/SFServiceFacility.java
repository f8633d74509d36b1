/*
 * Stand-in for the ERP host's system-function service facility.
 */
package nc.bs.uap.sf.facility;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.sf.IFuncRegisterQueryService;

public class SFServiceFacility {

	public static IFuncRegisterQueryService getFuncRegisterQueryService() {
		return NCLocator.getInstance().lookup(IFuncRegisterQueryService.class);
	}
}
