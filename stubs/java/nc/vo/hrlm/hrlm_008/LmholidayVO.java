/*
 * Stand-in for the ERP host's value object of tbm_lmholiday (leave balances) with the staff columns: only the members called.
 */
package nc.vo.hrlm.hrlm_008;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

public class LmholidayVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_lmholiday";
	}

	@Override
	public String getPKFieldName() {
		return "pk_lmholiday";
	}

	public String getPk_lmholiday() {
		return getString("pk_lmholiday");
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPk_timeitem() {
		return getString("pk_timeitem");
	}

	public void setPk_timeitem(String pk_timeitem) {
		setAttributeValue("pk_timeitem", pk_timeitem);
	}

	public void setCuryear(String curyear) {
		setAttributeValue("curyear", curyear);
	}

	public String getCurmonth() {
		return getString("curmonth");
	}

	public void setCurmonth(String curmonth) {
		setAttributeValue("curmonth", curmonth);
	}

	public UFDouble getRealdayorhour() {
		return getUFDouble("realdayorhour");
	}

	public void setRealdayorhour(UFDouble realdayorhour) {
		setAttributeValue("realdayorhour", realdayorhour);
	}

	public UFDouble getYidayorhour() {
		return getUFDouble("yidayorhour");
	}

	public void setYidayorhour(UFDouble yidayorhour) {
		setAttributeValue("yidayorhour", yidayorhour);
	}

	public UFDouble getRestdayorhour() {
		return getUFDouble("restdayorhour");
	}

	public void setRestdayorhour(UFDouble restdayorhour) {
		setAttributeValue("restdayorhour", restdayorhour);
	}

	public UFDouble getLastdayorhour() {
		return getUFDouble("lastdayorhour");
	}

	public void setLastdayorhour(UFDouble lastdayorhour) {
		setAttributeValue("lastdayorhour", lastdayorhour);
	}

	public UFBoolean getIsseal() {
		return getUFBoolean("isseal");
	}

	public void setIsseal(UFBoolean isseal) {
		setAttributeValue("isseal", isseal);
	}

	public UFDateTime getCalculatetime() {
		return getUFDateTime("calculatetime");
	}

	public void setCalculatetime(UFDateTime calculatetime) {
		setAttributeValue("calculatetime", calculatetime);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getPsncode() {
		return getString("psncode");
	}

	public void setPsncode(String psncode) {
		setAttributeValue("psncode", psncode);
	}

	public String getDeptname() {
		return getString("deptname");
	}

	public void setDeptname(String deptname) {
		setAttributeValue("deptname", deptname);
	}
}
