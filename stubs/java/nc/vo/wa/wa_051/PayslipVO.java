/*
 * Stand-in for the ERP host's value object of a payslip layout (wa_payslip) with its items.
 */
package nc.vo.wa.wa_051;

import nc.vo.pub.SuperVO;

/**
 * Maps wa_payslip by pk_payslip; its items sit in the public detailVO array.
 */
public class PayslipVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public PayslipDetailVO[] detailVO;

	@Override
	public String getTableName() {
		return "wa_payslip";
	}

	@Override
	public String getPKFieldName() {
		return "pk_payslip";
	}

	public String getPk_payslip() {
		return getString("pk_payslip");
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public String getAccyear() {
		return getString("accyear");
	}

	public String getAccperiod() {
		return getString("accperiod");
	}

	public String getTitle() {
		return getString("title");
	}

	public int getType() {
		return getInteger("type").intValue();
	}

	public PayslipDetailVO[] getDetailVO() {
		return detailVO;
	}
}
