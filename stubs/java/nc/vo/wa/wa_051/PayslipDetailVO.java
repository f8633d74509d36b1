/*
 * Stand-in for the ERP host's value object of a payslip item (wa_payslip_b): a wage item
 * (f_<iitemid>) or a predefined one (slip_item: a person's attribute).
 */
package nc.vo.wa.wa_051;

import nc.vo.pub.SuperVO;

public class PayslipDetailVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "wa_payslip_b";
	}

	@Override
	public String getPKFieldName() {
		return "pk_payslip_item";
	}

	public String getPk_payslip_item() {
		return getString("pk_payslip_item");
	}

	public int getShoworder() {
		return getInteger("showorder").intValue();
	}

	public String getItem_displayname() {
		return getString("item_displayname");
	}

	public int getIitemtype() {
		return getInteger("iitemtype").intValue();
	}

	public Integer getIflddecimal() {
		return getInteger("iflddecimal");
	}

	public boolean isPre() {
		return "Y".equals(getString("ispre"));
	}

	public String getSlip_item() {
		return getString("slip_item");
	}

	public int getIitemid() {
		Integer id = getInteger("iitemid");
		return id == null ? 0 : id.intValue();
	}
}
