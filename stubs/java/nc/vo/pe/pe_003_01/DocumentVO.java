/*
 * Stand-in for the ERP host's value object DocumentVO (table pe_document): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_01;

import nc.vo.pub.lang.UFBoolean;

public class DocumentVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_document";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_doc";
	}

	public String getPk_pe_doc() {
		return getString("pk_pe_doc");
	}

	public void setPk_pe_doc(String pk_pe_doc) {
		setAttributeValue("pk_pe_doc", pk_pe_doc);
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

	public Integer getDoc_type() {
		return getInteger("doc_type");
	}

	public void setDoc_type(Integer doc_type) {
		setAttributeValue("doc_type", doc_type);
	}

	public Integer getApply_obj() {
		return getInteger("apply_obj");
	}

	public void setApply_obj(Integer apply_obj) {
		setAttributeValue("apply_obj", apply_obj);
	}

	public UFBoolean getEva_definish() {
		return getUFBoolean("eva_definish");
	}

	public void setEva_definish(UFBoolean eva_definish) {
		setAttributeValue("eva_definish", eva_definish);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_period() {
		return getString("pk_period");
	}

	public void setPk_period(String pk_period) {
		setAttributeValue("pk_period", pk_period);
	}

	public Integer getForce_dist_way() {
		return getInteger("force_dist_way");
	}

	public void setForce_dist_way(Integer force_dist_way) {
		setAttributeValue("force_dist_way", force_dist_way);
	}

	public UFBoolean getForce_strict() {
		return getUFBoolean("force_strict");
	}

	public void setForce_strict(UFBoolean force_strict) {
		setAttributeValue("force_strict", force_strict);
	}
}
