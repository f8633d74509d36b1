/*
 * Stand-in for the ERP host's value object of tbm_monthwork (work of a shift type in a month): only the members called.
 */
package nc.vo.tbm.tbm_026;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDouble;

public class MonthworkVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_monthwork";
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getTimeyear() {
		return getString("timeyear");
	}

	public void setTimeyear(String timeyear) {
		setAttributeValue("timeyear", timeyear);
	}

	public String getTimemonth() {
		return getString("timemonth");
	}

	public void setTimemonth(String timemonth) {
		setAttributeValue("timemonth", timemonth);
	}

	public String getPk_class() {
		return getString("pk_class");
	}

	public void setPk_class(String pk_class) {
		setAttributeValue("pk_class", pk_class);
	}

	public UFDouble getWorkdays() {
		return getUFDouble("workdays");
	}

	public UFDouble getWorkhours() {
		return getUFDouble("workhours");
	}

	public UFDouble getInum() {
		return getUFDouble("inum");
	}

	public UFDouble getActualworkhours() {
		return getUFDouble("actualworkhours");
	}

}
