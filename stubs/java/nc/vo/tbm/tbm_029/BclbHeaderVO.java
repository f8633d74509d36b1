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

	public void setTimebeginday(Integer timebeginday) {
		setAttributeValue("timebeginday", timebeginday);
	}

	public String getTimebegintime() {
		return getString("timebegintime");
	}

	public void setTimebegintime(String timebegintime) {
		setAttributeValue("timebegintime", timebegintime);
	}

	public Integer getTimeendday() {
		return getInteger("timeendday");
	}

	public void setTimeendday(Integer timeendday) {
		setAttributeValue("timeendday", timeendday);
	}

	public String getTimeendtime() {
		return getString("timeendtime");
	}

	public void setTimeendtime(String timeendtime) {
		setAttributeValue("timeendtime", timeendtime);
	}

	public Integer getNightbeginday() {
		return getInteger("nightbeginday");
	}

	public void setNightbeginday(Integer nightbeginday) {
		setAttributeValue("nightbeginday", nightbeginday);
	}

	public String getNightbegintime() {
		return getString("nightbegintime");
	}

	public void setNightbegintime(String nightbegintime) {
		setAttributeValue("nightbegintime", nightbegintime);
	}

	public Integer getNightendday() {
		return getInteger("nightendday");
	}

	public void setNightendday(Integer nightendday) {
		setAttributeValue("nightendday", nightendday);
	}

	public String getNightendtime() {
		return getString("nightendtime");
	}

	public void setNightendtime(String nightendtime) {
		setAttributeValue("nightendtime", nightendtime);
	}

	public String getIsautokg() {
		return getString("isautokg");
	}

	public void setIsautokg(String isautokg) {
		setAttributeValue("isautokg", isautokg);
	}

	public UFBoolean getUseovertmrule() {
		return getUFBoolean("useovertmrule");
	}

	public void setUseovertmrule(UFBoolean useovertmrule) {
		setAttributeValue("useovertmrule", useovertmrule);
	}

	public UFBoolean getUseontmrule() {
		return getUFBoolean("useontmrule");
	}

	public void setUseontmrule(UFBoolean useontmrule) {
		setAttributeValue("useontmrule", useontmrule);
	}
}
