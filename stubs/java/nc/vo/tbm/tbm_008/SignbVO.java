/*
 * Stand-in for the ERP host's value object of tbm_signb (card-signing bill rows): only the members called.
 */
package nc.vo.tbm.tbm_008;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFTime;

public class SignbVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_signb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_signb";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_signh";
	}

	public String getPk_signb() {
		return getString("pk_signb");
	}

	public String getPk_signh() {
		return getString("pk_signh");
	}

	public void setPk_signh(String pk_signh) {
		setAttributeValue("pk_signh", pk_signh);
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_tbm_psndoc() {
		return getString("pk_tbm_psndoc");
	}

	public void setPk_tbm_psndoc(String pk_tbm_psndoc) {
		setAttributeValue("pk_tbm_psndoc", pk_tbm_psndoc);
	}

	public UFDate getSigndate() {
		return getUFDate("signdate");
	}

	public void setSigndate(UFDate signdate) {
		setAttributeValue("signdate", signdate);
	}

	public UFTime getSigntime() {
		return getUFTime("signtime");
	}

	public UFDateTime getSigndatetime() {
		return getUFDateTime("signdatetime");
	}

	public void setSigndatetime(UFDateTime signdatetime) {
		setAttributeValue("signdatetime", signdatetime);
	}

	public Integer getSignstatus() {
		return getInteger("signstatus");
	}

	public UFBoolean getIfapprove() {
		return getUFBoolean("ifapprove");
	}

	public void setIfapprove(UFBoolean ifapprove) {
		setAttributeValue("ifapprove", ifapprove);
	}
}
