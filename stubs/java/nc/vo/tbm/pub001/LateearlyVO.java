/*
 * Stand-in for the ERP host's value object of tbm_lateearly (manual attendance of a day): only the members called.
 */
package nc.vo.tbm.pub001;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

public class LateearlyVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_lateearly";
	}

	@Override
	public String getPKFieldName() {
		return "pk_lateearly";
	}

	public String getPk_lateearly() {
		return getString("pk_lateearly");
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

	public UFDouble getAbsenthour() {
		return getUFDouble("absenthour");
	}

	public void setAbsenthour(UFDouble absenthour) {
		setAttributeValue("absenthour", absenthour);
	}

	public UFDouble getNightabsenthour() {
		return getUFDouble("nightabsenthour");
	}

	public void setNightabsenthour(UFDouble nightabsenthour) {
		setAttributeValue("nightabsenthour", nightabsenthour);
	}

	public UFBoolean getIsRest() {
		return getUFBoolean("isrest");
	}

	public void setIsRest(UFBoolean isRest) {
		setAttributeValue("isrest", isRest);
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

	public Integer getOnebeginstatus() {
		return getInteger("onebeginstatus");
	}

	public Integer getOneendstatus() {
		return getInteger("oneendstatus");
	}

	public Integer getTwobeginstatus() {
		return getInteger("twobeginstatus");
	}

	public Integer getTwoendstatus() {
		return getInteger("twoendstatus");
	}

	public Integer getThreebeginstatus() {
		return getInteger("threebeginstatus");
	}

	public Integer getThreeendstatus() {
		return getInteger("threeendstatus");
	}

	public Integer getFourbeginstatus() {
		return getInteger("fourbeginstatus");
	}

	public Integer getFourendstatus() {
		return getInteger("fourendstatus");
	}

	private nc.vo.tbm.tbm_029.BclbHeaderVO bclbVO;

	public nc.vo.tbm.tbm_029.BclbHeaderVO getBclbVO() {
		return bclbVO;
	}

	public void setBclbVO(nc.vo.tbm.tbm_029.BclbHeaderVO bclbVO) {
		this.bclbVO = bclbVO;
	}
}
