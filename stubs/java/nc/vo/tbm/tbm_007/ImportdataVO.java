/*
 * Stand-in for the ERP host's value object of tbm_importdata (card records): only the members called.
 */
package nc.vo.tbm.tbm_007;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

public class ImportdataVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_importdata";
	}

	@Override
	public String getPKFieldName() {
		return "pk_importdata";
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

	public String getTimecardid() {
		return getString("timecardid");
	}

	public UFDateTime getCalendartime() {
		return getUFDateTime("calendartime");
	}

	public Integer getDatastatus() {
		return getInteger("datastatus");
	}

}
