/*
 * Stand-in for the ERP host's staff-change service delegator: each getter looks its service up.
 */
package nc.itf.hr.trn;

import nc.bs.framework.common.NCLocator;

public class TRNDelegator {

	public static IStapplybH getStapplybH() {
		return NCLocator.getInstance().lookup(IStapplybH.class);
	}

	public static IRegularappl getRegularappl() {
		return NCLocator.getInstance().lookup(IRegularappl.class);
	}
}
