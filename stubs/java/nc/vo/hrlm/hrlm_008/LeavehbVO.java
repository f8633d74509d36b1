/*
 * Stand-in for the ERP host's value object of a leave row joined with its bill head: only the members called.
 */
package nc.vo.hrlm.hrlm_008;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

public class LeavehbVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getLeavenote() {
		return getString("leavenote");
	}

	public void setLeavenote(String leavenote) {
		setAttributeValue("leavenote", leavenote);
	}

	public UFDate getLeavebeginday() {
		return getUFDate("leavebeginday");
	}

	public void setLeavebeginday(UFDate leavebeginday) {
		setAttributeValue("leavebeginday", leavebeginday);
	}

	public String getLeavebegintime() {
		return getString("leavebegintime");
	}

	public void setLeavebegintime(String leavebegintime) {
		setAttributeValue("leavebegintime", leavebegintime);
	}

	public UFDate getLeaveendday() {
		return getUFDate("leaveendday");
	}

	public void setLeaveendday(UFDate leaveendday) {
		setAttributeValue("leaveendday", leaveendday);
	}

	public String getLeaveendtime() {
		return getString("leaveendtime");
	}

	public void setLeaveendtime(String leaveendtime) {
		setAttributeValue("leaveendtime", leaveendtime);
	}
}
