/*
 * Stand-in for the ERP host's value object ExaPaperExtVO (table pe_exa_paper): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_05;

/**
 * Maps table pe_exa_paper keyed by pk_pe_exapaper, a name that ExaEvaVO and ExaValueVO also carry
 * as an attribute. doc_code, doc_name, doc_status and psnname sit in the same by-name store as
 * every other attribute. The Integer attributes are paper_inherit, exavalue_inherit, exa_flag,
 * apr_status, apr_mode, apply_obj, create_node and doc_status. rel_definish is a String here,
 * whereas DocPaperVO reads pap_definish as a UFBoolean.
 */
public class ExaPaperExtVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_exa_paper";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_exapaper";
	}

	public String getPk_pe_exapaper() {
		return getString("pk_pe_exapaper");
	}

	public void setPk_pe_exapaper(String pk_pe_exapaper) {
		setAttributeValue("pk_pe_exapaper", pk_pe_exapaper);
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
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

	public String getPk_pe_exagroup() {
		return getString("pk_pe_exagroup");
	}

	public void setPk_pe_exagroup(String pk_pe_exagroup) {
		setAttributeValue("pk_pe_exagroup", pk_pe_exagroup);
	}

	public String getPk_pe_paper() {
		return getString("pk_pe_paper");
	}

	public void setPk_pe_paper(String pk_pe_paper) {
		setAttributeValue("pk_pe_paper", pk_pe_paper);
	}

	public Integer getPaper_inherit() {
		return getInteger("paper_inherit");
	}

	public void setPaper_inherit(Integer paper_inherit) {
		setAttributeValue("paper_inherit", paper_inherit);
	}

	public Integer getExavalue_inherit() {
		return getInteger("exavalue_inherit");
	}

	public void setExavalue_inherit(Integer exavalue_inherit) {
		setAttributeValue("exavalue_inherit", exavalue_inherit);
	}

	public Integer getExa_flag() {
		return getInteger("exa_flag");
	}

	public void setExa_flag(Integer exa_flag) {
		setAttributeValue("exa_flag", exa_flag);
	}

	public String getRel_definish() {
		return getString("rel_definish");
	}

	public void setRel_definish(String rel_definish) {
		setAttributeValue("rel_definish", rel_definish);
	}

	public String getRel_finish_time() {
		return getString("rel_finish_time");
	}

	public void setRel_finish_time(String rel_finish_time) {
		setAttributeValue("rel_finish_time", rel_finish_time);
	}

	public Integer getApr_status() {
		return getInteger("apr_status");
	}

	public void setApr_status(Integer apr_status) {
		setAttributeValue("apr_status", apr_status);
	}

	public Integer getApr_mode() {
		return getInteger("apr_mode");
	}

	public void setApr_mode(Integer apr_mode) {
		setAttributeValue("apr_mode", apr_mode);
	}

	public String getPk_rel_apr() {
		return getString("pk_rel_apr");
	}

	public void setPk_rel_apr(String pk_rel_apr) {
		setAttributeValue("pk_rel_apr", pk_rel_apr);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public Integer getCreate_node() {
		return getInteger("create_node");
	}

	public void setCreate_node(Integer create_node) {
		setAttributeValue("create_node", create_node);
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

	public String getCurr_apr_basdoc() {
		return getString("curr_apr_basdoc");
	}

	public void setCurr_apr_basdoc(String curr_apr_basdoc) {
		setAttributeValue("curr_apr_basdoc", curr_apr_basdoc);
	}

	public String getLast_apr_basdoc() {
		return getString("last_apr_basdoc");
	}

	public void setLast_apr_basdoc(String last_apr_basdoc) {
		setAttributeValue("last_apr_basdoc", last_apr_basdoc);
	}

	public String getDoc_code() {
		return getString("doc_code");
	}

	public void setDoc_code(String doc_code) {
		setAttributeValue("doc_code", doc_code);
	}

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}

	public Integer getDoc_status() {
		return getInteger("doc_status");
	}

	public void setDoc_status(Integer doc_status) {
		setAttributeValue("doc_status", doc_status);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}
}
