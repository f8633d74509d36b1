/*
 * Stand-in for the ERP host's value object ComEventVO (table pe_com_event): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_002_03;

import nc.vo.pub.lang.UFDateTime;

public class ComEventVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_com_event";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_comevent";
	}

	public String getPk_pe_comevent() {
		return getString("pk_pe_comevent");
	}

	public void setPk_pe_comevent(String pk_pe_comevent) {
		setAttributeValue("pk_pe_comevent", pk_pe_comevent);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_examinee() {
		return getString("pk_examinee");
	}

	public void setPk_examinee(String pk_examinee) {
		setAttributeValue("pk_examinee", pk_examinee);
	}

	public String getEvent_name() {
		return getString("event_name");
	}

	public void setEvent_name(String event_name) {
		setAttributeValue("event_name", event_name);
	}

	public String getPeriod_code() {
		return getString("period_code");
	}

	public void setPeriod_code(String period_code) {
		setAttributeValue("period_code", period_code);
	}

	public String getEvent_pro() {
		return getString("event_pro");
	}

	public void setEvent_pro(String event_pro) {
		setAttributeValue("event_pro", event_pro);
	}

	public String getAccurent_date() {
		return getString("accurent_date");
	}

	public void setAccurent_date(String accurent_date) {
		setAttributeValue("accurent_date", accurent_date);
	}

	public String getEvent_desc() {
		return getString("event_desc");
	}

	public void setEvent_desc(String event_desc) {
		setAttributeValue("event_desc", event_desc);
	}

	public Integer getEvent_definish() {
		return getInteger("event_definish");
	}

	public void setEvent_definish(Integer event_definish) {
		setAttributeValue("event_definish", event_definish);
	}

	public UFDateTime getEvent_definish_time() {
		return getUFDateTime("event_definish_time");
	}

	public void setEvent_definish_time(UFDateTime event_definish_time) {
		setAttributeValue("event_definish_time", event_definish_time);
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}

	public String getPk_note_by() {
		return getString("pk_note_by");
	}

	public void setPk_note_by(String pk_note_by) {
		setAttributeValue("pk_note_by", pk_note_by);
	}

	public UFDateTime getNote_time() {
		return getUFDateTime("note_time");
	}

	public void setNote_time(UFDateTime note_time) {
		setAttributeValue("note_time", note_time);
	}

	public String getNote_name() {
		return getString("note_name");
	}

	public void setNote_name(String note_name) {
		setAttributeValue("note_name", note_name);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getUnitname() {
		return getString("unitname");
	}

	public void setUnitname(String unitname) {
		setAttributeValue("unitname", unitname);
	}
}
