/*
 * Stand-in for the ERP host's value object of tbm_overtimeb (overtime bill rows): only the members called.
 */
package nc.vo.tbm.tbm_013;

import nc.vo.tbm.pub.TbmBillRowVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;

public class OvertimebVO extends TbmBillRowVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_overtimeb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_overtime_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_overtime_h";
	}

	public String getPk_overtime_b() {
		return getString("pk_overtime_b");
	}

	public void setPk_overtime_b(String pk_overtime_b) {
		setAttributeValue("pk_overtime_b", pk_overtime_b);
	}

	public String getPk_overtime_h() {
		return getString("pk_overtime_h");
	}

	public void setPk_overtime_h(String pk_overtime_h) {
		setAttributeValue("pk_overtime_h", pk_overtime_h);
	}

	public UFDate getOvertimebeginday() {
		return getUFDate("overtimebeginday");
	}

	public void setOvertimebeginday(UFDate overtimebeginday) {
		setAttributeValue("overtimebeginday", overtimebeginday);
	}

	public UFTime getOvertimebegintime() {
		return getUFTime("overtimebegintime");
	}

	public void setOvertimebegintime(UFTime overtimebegintime) {
		setAttributeValue("overtimebegintime", overtimebegintime);
	}

	public UFDate getOvertimeendday() {
		return getUFDate("overtimeendday");
	}

	public void setOvertimeendday(UFDate overtimeendday) {
		setAttributeValue("overtimeendday", overtimeendday);
	}

	public UFTime getOvertimeendtime() {
		return getUFTime("overtimeendtime");
	}

	public void setOvertimeendtime(UFTime overtimeendtime) {
		setAttributeValue("overtimeendtime", overtimeendtime);
	}

	public String getOvertimetype() {
		return getString("overtimetype");
	}

	public void setOvertimetype(String overtimetype) {
		setAttributeValue("overtimetype", overtimetype);
	}

	public void setKaoqinitempk(String kaoqinitempk) {
		setAttributeValue("kaoqinitempk", kaoqinitempk);
	}

	public void setIstorest(String istorest) {
		setAttributeValue("istorest", istorest);
	}

	public void setIscheck(String ischeck) {
		setAttributeValue("ischeck", ischeck);
	}

	public Integer getDeduct() {
		return getInteger("deduct");
	}

	public void setDeduct(Integer deduct) {
		setAttributeValue("deduct", deduct);
	}

	public void setToresthour(UFDouble toresthour) {
		setAttributeValue("toresthour", toresthour);
	}

	public UFDouble getOvertimesumhour() {
		return getUFDouble("overtimesumhour");
	}

	public void setOvertimesumhour(UFDouble overtimesumhour) {
		setAttributeValue("overtimesumhour", overtimesumhour);
	}

	public UFDouble getSumhour() {
		return getUFDouble("sumhour");
	}

	public void setOvertimepsnorder(Integer overtimepsnorder) {
		setAttributeValue("overtimepsnorder", overtimepsnorder);
	}

	public UFDouble getOvertimealready() {
		return getUFDouble("overtimealready");
	}

	public void setOvertimealready(UFDouble overtimealready) {
		setAttributeValue("overtimealready", overtimealready);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}
}
