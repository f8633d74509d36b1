/*
 * Stand-in for the ERP host's value object of the head of an attendance bill: the columns all of them have: only the members called.
 */
package nc.vo.tbm.pub;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

public abstract class TbmBillHeadVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getBillname() {
		return getString("billname");
	}

	public void setBillname(String billname) {
		setAttributeValue("billname", billname);
	}

	public void setApplier(String applier) {
		setAttributeValue("applier", applier);
	}

	public void setApplydept(String applydept) {
		setAttributeValue("applydept", applydept);
	}

	public UFDate getApplydate() {
		return getUFDate("applydate");
	}

	public void setApplydate(UFDate applydate) {
		setAttributeValue("applydate", applydate);
	}

	public Integer getApprovestatus() {
		return getInteger("approvestatus");
	}

	public void setApprovestatus(Integer approvestatus) {
		setAttributeValue("approvestatus", approvestatus);
	}

	public void setIsappbill(String isappbill) {
		setAttributeValue("isappbill", isappbill);
	}

	public UFBoolean getIshrssbill() {
		return getUFBoolean("ishrssbill");
	}

	public void setIshrssbill(UFBoolean ishrssbill) {
		setAttributeValue("ishrssbill", ishrssbill);
	}

	public Integer getDr() {
		return getInteger("dr");
	}

	public void setDr(Integer dr) {
		setAttributeValue("dr", dr);
	}

	public String getFun_code() {
		return getString("fun_code");
	}

	public void setFun_code(String fun_code) {
		setAttributeValue("fun_code", fun_code);
	}

	public String getCensor() {
		return getString("censor");
	}

	public void setCensor(String censor) {
		setAttributeValue("censor", censor);
	}
}
