/*
 * Stand-in for the ERP host's contract service delegator: each getter looks its service up.
 */
package nc.itf.hr.cm;

import nc.bs.framework.common.NCLocator;

public class CMDelegator {

	public static IContmodel getContmodel() {
		return NCLocator.getInstance().lookup(IContmodel.class);
	}
}
