/*
 * Stand-in for the ERP host's value object of tbm_psncalendar (a person's day and its shift): only the members called.
 */
package nc.vo.tbm.tbm_003;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

public class PsncalendarVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_psncalendar";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psncalendar";
	}

	public String getPk_psncalendar() {
		return getString("pk_psncalendar");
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

	public UFDate getCalendar() {
		return getUFDate("calendar");
	}

	public void setCalendar(UFDate calendar) {
		setAttributeValue("calendar", calendar);
	}

	public String getPk_bclb() {
		return getString("pk_bclb");
	}

	public void setPk_bclb(String pk_bclb) {
		setAttributeValue("pk_bclb", pk_bclb);
	}

	public UFDouble getGzsj() {
		return getUFDouble("gzsj");
	}

	public void setGzsj(UFDouble gzsj) {
		setAttributeValue("gzsj", gzsj);
	}

	public UFBoolean getCancelFlag() {
		return getUFBoolean("cancelflag");
	}

}
