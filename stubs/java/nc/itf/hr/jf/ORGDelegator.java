/*
 * Stand-in for the ERP host's organization service delegator: each getter looks its service up.
 */
package nc.itf.hr.jf;

import nc.bs.framework.common.NCLocator;

public class ORGDelegator {

	public static IJob getIJob() {
		return NCLocator.getInstance().lookup(IJob.class);
	}

	public static IPostExplorer getIPostExplorer() {
		return NCLocator.getInstance().lookup(IPostExplorer.class);
	}
}
