/*
 * Stand-in for the ERP host's value object MailconfigVO (table hr_mailconfig): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.hr.tools.notice;

public class MailconfigVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hr_mailconfig";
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

	public String getVsourceaddress() {
		return getString("vsourceaddress");
	}

	public void setVsourceaddress(String vsourceaddress) {
		setAttributeValue("vsourceaddress", vsourceaddress);
	}
}
