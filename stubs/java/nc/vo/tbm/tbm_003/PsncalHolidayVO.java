/*
 * Stand-in for the ERP host's value object of a holiday within a person's day: only the members called.
 */
package nc.vo.tbm.tbm_003;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

public class PsncalHolidayVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_holiday() {
		return getString("pk_holiday");
	}

	public void setPk_holiday(String pk_holiday) {
		setAttributeValue("pk_holiday", pk_holiday);
	}

	public UFDate getCalendar() {
		return getUFDate("calendar");
	}

	public void setCalendar(UFDate calendar) {
		setAttributeValue("calendar", calendar);
	}
}
