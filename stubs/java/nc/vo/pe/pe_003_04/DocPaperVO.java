/*
 * Stand-in for the ERP host's value object DocPaperVO (table pe_doc_paper): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_04;

import nc.vo.pub.lang.UFBoolean;

/**
 * Maps table pe_doc_paper keyed by pk_pe_docpap. Most accessors use String attributes. apr_mode
 * and apr_status are read as Integer and pap_definish as UFBoolean. apr_status_time and
 * pap_finish_time stay plain Strings rather than a date type.
 */
public class DocPaperVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_doc_paper";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_docpap";
	}

	public String getPk_pe_docpap() {
		return getString("pk_pe_docpap");
	}

	public void setPk_pe_docpap(String pk_pe_docpap) {
		setAttributeValue("pk_pe_docpap", pk_pe_docpap);
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
	}

	public String getPk_pe_paper() {
		return getString("pk_pe_paper");
	}

	public void setPk_pe_paper(String pk_pe_paper) {
		setAttributeValue("pk_pe_paper", pk_pe_paper);
	}

	public String getPk_pap_corp() {
		return getString("pk_pap_corp");
	}

	public void setPk_pap_corp(String pk_pap_corp) {
		setAttributeValue("pk_pap_corp", pk_pap_corp);
	}

	public String getPk_pap_dept() {
		return getString("pk_pap_dept");
	}

	public void setPk_pap_dept(String pk_pap_dept) {
		setAttributeValue("pk_pap_dept", pk_pap_dept);
	}

	public String getPk_pap_psn() {
		return getString("pk_pap_psn");
	}

	public void setPk_pap_psn(String pk_pap_psn) {
		setAttributeValue("pk_pap_psn", pk_pap_psn);
	}

	public String getPk_pap_apr() {
		return getString("pk_pap_apr");
	}

	public void setPk_pap_apr(String pk_pap_apr) {
		setAttributeValue("pk_pap_apr", pk_pap_apr);
	}

	public String getPk_curr_apr() {
		return getString("pk_curr_apr");
	}

	public void setPk_curr_apr(String pk_curr_apr) {
		setAttributeValue("pk_curr_apr", pk_curr_apr);
	}

	public String getPk_last_apr() {
		return getString("pk_last_apr");
	}

	public void setPk_last_apr(String pk_last_apr) {
		setAttributeValue("pk_last_apr", pk_last_apr);
	}

	public Integer getApr_mode() {
		return getInteger("apr_mode");
	}

	public void setApr_mode(Integer apr_mode) {
		setAttributeValue("apr_mode", apr_mode);
	}

	public Integer getApr_status() {
		return getInteger("apr_status");
	}

	public void setApr_status(Integer apr_status) {
		setAttributeValue("apr_status", apr_status);
	}

	public String getApr_desc() {
		return getString("apr_desc");
	}

	public void setApr_desc(String apr_desc) {
		setAttributeValue("apr_desc", apr_desc);
	}

	public String getApr_status_time() {
		return getString("apr_status_time");
	}

	public void setApr_status_time(String apr_status_time) {
		setAttributeValue("apr_status_time", apr_status_time);
	}

	public UFBoolean getPap_definish() {
		return getUFBoolean("pap_definish");
	}

	public void setPap_definish(UFBoolean pap_definish) {
		setAttributeValue("pap_definish", pap_definish);
	}

	public String getPap_finish_time() {
		return getString("pap_finish_time");
	}

	public void setPap_finish_time(String pap_finish_time) {
		setAttributeValue("pap_finish_time", pap_finish_time);
	}
}
