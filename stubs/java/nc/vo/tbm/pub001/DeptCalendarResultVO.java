/*
 * Stand-in for the ERP host's value object of a person's day of the calendar report: only the members called.
 */
package nc.vo.tbm.pub001;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

public class DeptCalendarResultVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPsncode() {
		return getString("psncode");
	}

	public void setPsncode(String psncode) {
		setAttributeValue("psncode", psncode);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getDeptname() {
		return getString("deptname");
	}

	public void setDeptname(String deptname) {
		setAttributeValue("deptname", deptname);
	}

	public UFDate getCalendar() {
		return getUFDate("calendar");
	}

	public void setCalendar(UFDate calendar) {
		setAttributeValue("calendar", calendar);
	}

	public String getPk_class() {
		return getString("pk_class");
	}

	public void setPk_class(String pk_class) {
		setAttributeValue("pk_class", pk_class);
	}

	public String getLbmc() {
		return getString("lbmc");
	}

	public void setLbmc(String lbmc) {
		setAttributeValue("lbmc", lbmc);
	}
}
