/*
 * Stand-in for the ERP host's value object of tbm_period (attendance periods): only the members called.
 */
package nc.vo.tbm.tbm_006;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;

public class PeriodVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_period";
	}

	@Override
	public String getPKFieldName() {
		return "pk_period";
	}

	public String getPk_period() {
		return getString("pk_period");
	}

	public void setPk_period(String pk_period) {
		setAttributeValue("pk_period", pk_period);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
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

	public UFDate getBegindate() {
		return getUFDate("begindate");
	}

	public void setBegindate(UFDate begindate) {
		setAttributeValue("begindate", begindate);
	}

	public UFDate getEnddate() {
		return getUFDate("enddate");
	}

	public void setEnddate(UFDate enddate) {
		setAttributeValue("enddate", enddate);
	}

	public Integer getJzflag() {
		return getInteger("jzflag");
	}

}
