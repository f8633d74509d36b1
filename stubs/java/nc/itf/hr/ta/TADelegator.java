/*
 * Stand-in for the ERP host's attendance service delegator: each getter gives the service that
 * NCLocator serves for its interface.
 */
package nc.itf.hr.ta;

import nc.bs.framework.common.NCLocator;

public class TADelegator {

	public static ITimeitem getTimeitem() {
		return NCLocator.getInstance().lookup(ITimeitem.class);
	}

	public static ITimerule getTimerule() {
		return NCLocator.getInstance().lookup(ITimerule.class);
	}

	public static ITbmCall getTbmCall() {
		return NCLocator.getInstance().lookup(ITbmCall.class);
	}

	public static IPeriod getPeriod() {
		return NCLocator.getInstance().lookup(IPeriod.class);
	}

	public static ITBMPsndoc getITBMPsndoc() {
		return NCLocator.getInstance().lookup(ITBMPsndoc.class);
	}

	public static ILmholiday getLmholiday() {
		return NCLocator.getInstance().lookup(ILmholiday.class);
	}

	public static ILeave getLeave() {
		return NCLocator.getInstance().lookup(ILeave.class);
	}

	public static IOvertime getOvertime() {
		return NCLocator.getInstance().lookup(IOvertime.class);
	}

	public static IAway getAway() {
		return NCLocator.getInstance().lookup(IAway.class);
	}

	public static IDaystat getDaystat() {
		return NCLocator.getInstance().lookup(IDaystat.class);
	}

	public static IChangeclass getChangeclass() {
		return NCLocator.getInstance().lookup(IChangeclass.class);
	}

	public static ISign getSign() {
		return NCLocator.getInstance().lookup(ISign.class);
	}

	public static IPsncalendar getPsncalendar() {
		return NCLocator.getInstance().lookup(IPsncalendar.class);
	}

	public static IBclb029 getBclb029() {
		return NCLocator.getInstance().lookup(IBclb029.class);
	}

	public static IFzqxjb028 getFzqxjb028() {
		return NCLocator.getInstance().lookup(IFzqxjb028.class);
	}

	public static ITBMItem getITBMItem() {
		return NCLocator.getInstance().lookup(ITBMItem.class);
	}

	public static IMonthstat getMonthstat() {
		return NCLocator.getInstance().lookup(IMonthstat.class);
	}

	public static IPsnKaoqinType getPsnKaoqinType() {
		return NCLocator.getInstance().lookup(IPsnKaoqinType.class);
	}
}
