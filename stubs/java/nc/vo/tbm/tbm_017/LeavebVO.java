/*
 * Stand-in for the ERP host's value object of tbm_leaveb (leave bill rows): only the members called.
 */
package nc.vo.tbm.tbm_017;

import nc.vo.tbm.pub.TbmBillRowVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;

public class LeavebVO extends TbmBillRowVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_leaveb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_leave_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_leave_h";
	}

	public String getPk_leave_b() {
		return getString("pk_leave_b");
	}

	public String getPk_leave_h() {
		return getString("pk_leave_h");
	}

	public void setPk_leave_h(String pk_leave_h) {
		setAttributeValue("pk_leave_h", pk_leave_h);
	}

	public UFDate getLeavebeginday() {
		return getUFDate("leavebeginday");
	}

	public void setLeavebeginday(UFDate leavebeginday) {
		setAttributeValue("leavebeginday", leavebeginday);
	}

	public UFTime getLeavebegintime() {
		return getUFTime("leavebegintime");
	}

	public void setLeavebegintime(UFTime leavebegintime) {
		setAttributeValue("leavebegintime", leavebegintime);
	}

	public UFDate getLeaveendday() {
		return getUFDate("leaveendday");
	}

	public void setLeaveendday(UFDate leaveendday) {
		setAttributeValue("leaveendday", leaveendday);
	}

	public UFTime getLeaveendtime() {
		return getUFTime("leaveendtime");
	}

	public void setLeaveendtime(UFTime leaveendtime) {
		setAttributeValue("leaveendtime", leaveendtime);
	}

	public UFDouble getLeavesumhour() {
		return getUFDouble("leavesumhour");
	}

	public UFDouble getRealdayorhour() {
		return getUFDouble("realdayorhour");
	}

	public void setRealdayorhour(UFDouble realdayorhour) {
		setAttributeValue("realdayorhour", realdayorhour);
	}

	public UFDouble getRestdayorhour() {
		return getUFDouble("restdayorhour");
	}

	public void setRestdayorhour(UFDouble restdayorhour) {
		setAttributeValue("restdayorhour", restdayorhour);
	}

	public void setResteddayorhour(UFDouble resteddayorhour) {
		setAttributeValue("resteddayorhour", resteddayorhour);
	}

	public void setLactationholidaytype(Integer lactationholidaytype) {
		setAttributeValue("lactationholidaytype", lactationholidaytype);
	}

	public String getKaoqinItemPk() {
		return getString("kaoqinitempk");
	}

	public void setKaoqinItemPk(String kaoqinItemPk) {
		setAttributeValue("kaoqinitempk", kaoqinItemPk);
	}

	public Integer getLeavepsnorder() {
		return getInteger("leavepsnorder");
	}

	public void setLeavepsnorder(Integer leavepsnorder) {
		setAttributeValue("leavepsnorder", leavepsnorder);
	}

	public String getPk_agentpsn() {
		return getString("pk_agentpsn");
	}

	public void setPk_agentpsn(String pk_agentpsn) {
		setAttributeValue("pk_agentpsn", pk_agentpsn);
	}

	public String getLeavenote() {
		return getString("leavenote");
	}

	public void setLeavenote(String leavenote) {
		setAttributeValue("leavenote", leavenote);
	}
}
