/*
 * Stand-in for the ERP host's value object of a work time of a person's day (the shift's work
 * times, tbm_bclb_b): only the members called.
 */
package nc.vo.tbm.tbm_003;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class PsncalendarbVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	/** Whether a card is due at the start and at the end of the work time. */
	public UFBoolean checkInFlag;
	public UFBoolean checkOutFlag;

	public Integer getTimeid() {
		return getInteger("timeid");
	}

	public String getKssj() {
		return getString("kssj");
	}

	public String getJssj() {
		return getString("jssj");
	}

	public Integer getWtbeginday() {
		return getInteger("wtbeginday");
	}

	public Integer getWtendday() {
		return getInteger("wtendday");
	}

	public UFBoolean getCheckInFlag() {
		return checkInFlag;
	}

	public UFBoolean getCheckOutFlag() {
		return checkOutFlag;
	}
}
