/*
 * Stand-in for the ERP host's value object of tbm_signh (card-signing bill head): only the members called.
 */
package nc.vo.tbm.tbm_008;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

public class SignhVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_signh";
	}

	@Override
	public String getPKFieldName() {
		return "pk_signh";
	}

	public String getPk_signh() {
		return getString("pk_signh");
	}

	public void setPk_signh(String pk_signh) {
		setAttributeValue("pk_signh", pk_signh);
	}

	public String getBillcode() {
		return getString("billcode");
	}

	public String getBillname() {
		return getString("billname");
	}

	public void setBillname(String billname) {
		setAttributeValue("billname", billname);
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

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public UFBoolean getIshrssbill() {
		return getUFBoolean("ishrssbill");
	}

	public void setIshrssbill(UFBoolean ishrssbill) {
		setAttributeValue("ishrssbill", ishrssbill);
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

	public void setIsappbill(boolean isappbill) {
		setAttributeValue("isappbill", isappbill ? "1" : "0");
	}

	/** The rows the bill is saved with. */
	private SignbVO[] signbVOs;

	public SignbVO[] getSignbVOs() {
		return signbVOs;
	}

	public void setSignbVOs(SignbVO[] signbVOs) {
		this.signbVOs = signbVOs;
	}
}
