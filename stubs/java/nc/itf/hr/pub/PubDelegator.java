/*
 * Stand-in for the ERP host's HR public service delegator: each getter looks its service up.
 */
package nc.itf.hr.pub;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.bd.ISetdict;
import nc.itf.hr.comp.IParValue;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.tools.INoticeclass;

public class PubDelegator {

	public static IPersistenceRetrieve getIPersistenceRetrieve() {
		return NCLocator.getInstance().lookup(IPersistenceRetrieve.class);
	}

	public static IPersistenceUpdate getIPersistenceUpdate() {
		return NCLocator.getInstance().lookup(IPersistenceUpdate.class);
	}

	public static IParValue getIParValue() {
		return NCLocator.getInstance().lookup(IParValue.class);
	}

	public static INoticeclass getINoticeclass() {
		return NCLocator.getInstance().lookup(INoticeclass.class);
	}

	public static IHrPara getHrPara() {
		return NCLocator.getInstance().lookup(IHrPara.class);
	}

	public static IGlobaldata getIGlobaldata() {
		return NCLocator.getInstance().lookup(IGlobaldata.class);
	}

	public static ISetdict getISetdict() {
		return NCLocator.getInstance().lookup(ISetdict.class);
	}
}
