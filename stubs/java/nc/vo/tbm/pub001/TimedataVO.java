/*
 * Stand-in for the ERP host's value object of a day of card data: the card times against the shift: only the members called.
 */
package nc.vo.tbm.pub001;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

public class TimedataVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_timedata() {
		return getString("pk_timedata");
	}

	public void setPk_timedata(String pk_timedata) {
		setAttributeValue("pk_timedata", pk_timedata);
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public void setOnebegintime(String onebegintime) {
		setAttributeValue("onebegintime", onebegintime);
	}

	public void setOneendtime(String oneendtime) {
		setAttributeValue("oneendtime", oneendtime);
	}

	public Integer getIsmidwayout() {
		return getInteger("ismidwayout");
	}

	public Integer getMidwayoutcount() {
		return getInteger("midwayoutcount");
	}

	public Integer getMidwayouttime() {
		return getInteger("midwayouttime");
	}

	public Integer getTimenum() {
		return getInteger("timenum");
	}

	public void setTimenum(Integer timenum) {
		setAttributeValue("timenum", timenum);
	}

	public String getPk_bclb() {
		return getString("pk_bclb");
	}

	public void setPk_bclb(String pk_bclb) {
		setAttributeValue("pk_bclb", pk_bclb);
	}

	public UFDate getCalendar() {
		return getUFDate("calendar");
	}

	public void setCalendar(UFDate calendar) {
		setAttributeValue("calendar", calendar);
	}

	public UFBoolean getIsNormal() {
		return getUFBoolean("isnormal");
	}

	public void setIsNormal(UFBoolean isNormal) {
		setAttributeValue("isnormal", isNormal);
	}

	public Integer getOneisabsent() {
		return getInteger("oneisabsent");
	}

	public void setOneisabsent(Integer oneisabsent) {
		setAttributeValue("oneisabsent", oneisabsent);
	}

	public Integer getOneislate() {
		return getInteger("oneislate");
	}

	public void setOneislate(Integer oneislate) {
		setAttributeValue("oneislate", oneislate);
	}

	public Integer getOneislateabsent() {
		return getInteger("oneislateabsent");
	}

	public Integer getOneisearly() {
		return getInteger("oneisearly");
	}

	public void setOneisearly(Integer oneisearly) {
		setAttributeValue("oneisearly", oneisearly);
	}

	public Integer getOneisearlyabsent() {
		return getInteger("oneisearlyabsent");
	}

	public Integer getTwoisabsent() {
		return getInteger("twoisabsent");
	}

	public Integer getTwoislate() {
		return getInteger("twoislate");
	}

	public Integer getTwoislateabsent() {
		return getInteger("twoislateabsent");
	}

	public Integer getTwoisearly() {
		return getInteger("twoisearly");
	}

	public Integer getTwoisearlyabsent() {
		return getInteger("twoisearlyabsent");
	}

	public Integer getThreeisabsent() {
		return getInteger("threeisabsent");
	}

	public Integer getThreeislate() {
		return getInteger("threeislate");
	}

	public Integer getThreeislateabsent() {
		return getInteger("threeislateabsent");
	}

	public Integer getThreeisearly() {
		return getInteger("threeisearly");
	}

	public Integer getThreeisearlyabsent() {
		return getInteger("threeisearlyabsent");
	}

	public Integer getFourisabsent() {
		return getInteger("fourisabsent");
	}

	public Integer getFourislate() {
		return getInteger("fourislate");
	}

	public Integer getFourislateabsent() {
		return getInteger("fourislateabsent");
	}

	public Integer getFourisearly() {
		return getInteger("fourisearly");
	}

	public Integer getFourisearlyabsent() {
		return getInteger("fourisearlyabsent");
	}

}
