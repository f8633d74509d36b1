/*
 * Stand-in for the ERP host's value object of a row of an attendance bill: the person and the planned time all of them have: only the members called.
 */
package nc.vo.tbm.pub;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFTime;

public abstract class TbmBillRowVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPsncode() {
		return getString("psncode");
	}

	public void setPsncode(String psncode) {
		setAttributeValue("psncode", psncode);
	}

	public String getPk_tbm_psndoc() {
		return getString("pk_tbm_psndoc");
	}

	public void setPk_tbm_psndoc(String pk_tbm_psndoc) {
		setAttributeValue("pk_tbm_psndoc", pk_tbm_psndoc);
	}

	public UFDate getPlanbeginday() {
		return getUFDate("planbeginday");
	}

	public UFTime getPlanbegintime() {
		return getUFTime("planbegintime");
	}

	public void setPlanbegintime(UFTime planbegintime) {
		setAttributeValue("planbegintime", planbegintime);
	}

	public UFDate getPlanendday() {
		return getUFDate("planendday");
	}

	public UFTime getPlanendtime() {
		return getUFTime("planendtime");
	}

	public void setPlanendtime(UFTime planendtime) {
		setAttributeValue("planendtime", planendtime);
	}

	public UFBoolean getIfapprove() {
		return getUFBoolean("ifapprove");
	}

	public void setIfapprove(UFBoolean ifapprove) {
		setAttributeValue("ifapprove", ifapprove);
	}

	public void setPersonname(String personname) {
		setAttributeValue("personname", personname);
	}

	public String getPk_timeitem() {
		return getString("pk_timeitem");
	}

	public void setPk_timeitem(String pk_timeitem) {
		setAttributeValue("pk_timeitem", pk_timeitem);
	}
}
