/*
 * Stand-in for the ERP host's service utility of the application framework.
 */
package nc.bs.uap.sfapp.util;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.sfapp.IBillcodeRuleService;

public class SFAppServiceUtil {

	public static IBillcodeRuleService getBillcodeRuleService() {
		return NCLocator.getInstance().lookup(IBillcodeRuleService.class);
	}
}
