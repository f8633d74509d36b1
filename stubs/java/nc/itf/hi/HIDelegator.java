/*
 * Stand-in for the ERP host's personnel module's service delegator.
 */
package nc.itf.hi;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.bd.corp.ICreateCorpQueryService;

public class HIDelegator {

	public static ICreateCorpQueryService getCreateCorpQueryService() {
		return NCLocator.getInstance().lookup(ICreateCorpQueryService.class);
	}
}
