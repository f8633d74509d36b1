/*
 * Stand-in for the ERP host's info-set change (hrss_setalter): whose set, by whom, read when, and
 * its state: 0 saved, 1 submitted for approval.
 */
package nc.vo.hrss.setalter;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

public class SetAlterVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hrss_setalter";
	}

	@Override
	public String getPKFieldName() {
		return "pk_setalter";
	}

	public String getPk_setalter() {
		return getString("pk_setalter");
	}

	public void setPk_operator(String v) {
		setAttributeValue("pk_operator", v);
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String v) {
		setAttributeValue("pk_psnbasdoc", v);
	}

	public void setPk_psndoc(String v) {
		setAttributeValue("pk_psndoc", v);
	}

	public String getSet_pkfield() {
		return getString("set_pkfield");
	}

	public void setSet_pkfield(String v) {
		setAttributeValue("set_pkfield", v);
	}

	public String getPk_setdict() {
		return getString("pk_setdict");
	}

	public void setPk_setdict(String v) {
		setAttributeValue("pk_setdict", v);
	}

	public void setPk_deptdoc(String v) {
		setAttributeValue("pk_deptdoc", v);
	}

	public String getSetcode() {
		return getString("setcode");
	}

	public void setSetcode(String v) {
		setAttributeValue("setcode", v);
	}

	public void setPk_corp(String v) {
		setAttributeValue("pk_corp", v);
	}

	public UFDateTime getSet_ts() {
		return getUFDateTime("set_ts");
	}

	public void setSet_ts(UFDateTime v) {
		setAttributeValue("set_ts", v);
	}

	public int getData_status() {
		Integer v = getInteger("data_status");
		return v == null ? 0 : v.intValue();
	}
}
