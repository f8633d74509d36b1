/*
 * Stand-in for the ERP host's value object of tbm_bclb (a shift type with its times and rules): only the members called.
 */
package nc.vo.tbm.tbm_029;

import nc.vo.pub.lang.UFBoolean;

public class BclbHeaderVO extends BclbVO {

	private static final long serialVersionUID = 1L;

	public Integer getTimebeginday() {
		return getInteger("timebeginday");
	}

	public String getTimebegintime() {
		return getString("timebegintime");
	}

	public Integer getTimeendday() {
		return getInteger("timeendday");
	}

	public String getTimeendtime() {
		return getString("timeendtime");
	}

	public Integer getNightbeginday() {
		return getInteger("nightbeginday");
	}

	public String getNightbegintime() {
		return getString("nightbegintime");
	}

	public Integer getNightendday() {
		return getInteger("nightendday");
	}

	public String getNightendtime() {
		return getString("nightendtime");
	}

	public String getIsautokg() {
		return getString("isautokg");
	}

	public UFBoolean getUseovertmrule() {
		return getUFBoolean("useovertmrule");
	}

	public UFBoolean getUseontmrule() {
		return getUFBoolean("useontmrule");
	}

}
