/*
 * Stand-in for the ERP host's delegator of the training services: each looked up by its interface.
 */
package nc.itf.hr.trm.pub;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.trm.trm_002_2.IDeptReq;
import nc.itf.hr.trm.trm_002_2.IDeptReqQRY;
import nc.itf.hr.trm.trm_002_4.ICourseTotalQRY;
import nc.itf.hr.trm.trm_002_7.ITrmQRY;
import nc.itf.hr.trm.trm_004_1.IAct;
import nc.itf.hr.trm.trm_004_1.IActQRY;
import nc.itf.hr.trm.trm_004_2.IPsnArc;
import nc.itf.hr.trm.trm_004_2.IPsndocTraining;

public class TrmDelegator {

	public static IAct getAct() {
		return NCLocator.getInstance().lookup(IAct.class);
	}

	public static IActQRY getActQRY() {
		return NCLocator.getInstance().lookup(IActQRY.class);
	}

	public static IPsnArc getPsnArc() {
		return NCLocator.getInstance().lookup(IPsnArc.class);
	}

	public static IPsndocTraining getPsndocTraining() {
		return NCLocator.getInstance().lookup(IPsndocTraining.class);
	}

	public static ITrmQRY getTrmQRY() {
		return NCLocator.getInstance().lookup(ITrmQRY.class);
	}

	public static IDeptReq getDeptReq() {
		return NCLocator.getInstance().lookup(IDeptReq.class);
	}

	public static IDeptReqQRY getDeptReqQRY() {
		return NCLocator.getInstance().lookup(IDeptReqQRY.class);
	}

	public static ICourseTotalQRY getCourseTotalQRY() {
		return NCLocator.getInstance().lookup(ICourseTotalQRY.class);
	}
}
