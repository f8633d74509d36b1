/*
 * Stand-in for the ERP host's value object of tbm_fzqxjb (public holidays): only the members called.
 */
package nc.vo.tbm.tbm_028;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

public class FzqxjbConvertVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_fzqxjb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_holiday";
	}

	public String getPk_holiday() {
		return getString("pk_holiday");
	}

	public void setPk_holiday(String pk_holiday) {
		setAttributeValue("pk_holiday", pk_holiday);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public UFDateTime getScope_start_datetime() {
		return getUFDateTime("scope_start_datetime");
	}

	public UFDateTime getScope_end_datetime() {
		return getUFDateTime("scope_end_datetime");
	}

	public String getMemo() {
		return getString("memo");
	}

}
