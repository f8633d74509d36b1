/*
 * Stand-in for the ERP host's value object of tbm_timerule (time rule of a corp): only the members called.
 */
package nc.vo.tbm.tbm_005;

import nc.vo.pub.SuperVO;

public class TimeruleVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_timerule";
	}

	@Override
	public String getPKFieldName() {
		return "pk_corp";
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getIsleave() {
		return getString("isleave");
	}

	public String getLeavetomonth() {
		return getString("leavetomonth");
	}

	public String getLeavetoday() {
		return getString("leavetoday");
	}

	public Integer getChangeBillCodeType() {
		return getInteger("changebillcodetype");
	}

	public Integer getTimedecimal() {
		return getInteger("timedecimal");
	}

	public Integer getMReportNode() {
		return getInteger("mreportnode");
	}

	public String getImportDataFlag() {
		return getString("importdataflag");
	}

	public Integer getSignTimes() {
		return getInteger("signtimes");
	}

}
