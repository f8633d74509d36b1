/*
 * Stand-in for the ERP host's value object of a person's day of the calendar report: only the members called.
 */
package nc.vo.tbm.pub001;

import nc.vo.pub.lang.UFDate;

public class DeptCalendarResultVO extends PsndocVO {

	private static final long serialVersionUID = 1L;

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
