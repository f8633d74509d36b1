/*
 * Stand-in for the ERP host's value object of tbm_timeitem (time items): only the members called.
 */
package nc.vo.tbm.tbm_004;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class TimeitemVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_timeitem";
	}

	@Override
	public String getPKFieldName() {
		return "pk_timeitem";
	}

	public String getPk_timeitem() {
		return getString("pk_timeitem");
	}

	public void setPk_timeitem(String pk_timeitem) {
		setAttributeValue("pk_timeitem", pk_timeitem);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getTimeitemcode() {
		return getString("timeitemcode");
	}

	public void setTimeitemcode(String timeitemcode) {
		setAttributeValue("timeitemcode", timeitemcode);
	}

	public String getTimeitemname() {
		return getString("timeitemname");
	}

	public void setTimeitemname(String timeitemname) {
		setAttributeValue("timeitemname", timeitemname);
	}

	public String getFathertimeitem() {
		return getString("fathertimeitem");
	}

	public void setFathertimeitem(String fathertimeitem) {
		setAttributeValue("fathertimeitem", fathertimeitem);
	}

	public Integer getTimeitemunit() {
		return getInteger("timeitemunit");
	}

	public Integer getLeavesetperiod() {
		return getInteger("leavesetperiod");
	}

	public UFBoolean getLeavelimit() {
		return getUFBoolean("leavelimit");
	}

	public Integer getLeavesettlement() {
		return getInteger("leavesettlement");
	}

	public void setLeavesettlement(Integer leavesettlement) {
		setAttributeValue("leavesettlement", leavesettlement);
	}

	public Integer getDr() {
		return getInteger("dr");
	}

	public void setDr(Integer dr) {
		setAttributeValue("dr", dr);
	}

	public Integer getData_type() {
		return getInteger("data_type");
	}

	public void setData_type(Integer data_type) {
		setAttributeValue("data_type", data_type);
	}
}
