/*
 * Stand-in for the ERP host's value object EvaClassPsnVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_01;

import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;

/**
 * Overrides neither getTableName nor getPKFieldName, so both come from SuperVO. eva_turn is
 * Integer, eva_weight is a UFDouble, and edit_flag and show_flag are UFBoolean.
 */
public class EvaClassPsnVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	public Integer getEva_turn() {
		return getInteger("eva_turn");
	}

	public void setEva_turn(Integer eva_turn) {
		setAttributeValue("eva_turn", eva_turn);
	}

	public UFDouble getEva_weight() {
		return getUFDouble("eva_weight");
	}

	public void setEva_weight(UFDouble eva_weight) {
		setAttributeValue("eva_weight", eva_weight);
	}

	public String getPk_cls_docdef() {
		return getString("pk_cls_docdef");
	}

	public void setPk_cls_docdef(String pk_cls_docdef) {
		setAttributeValue("pk_cls_docdef", pk_cls_docdef);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_obj() {
		return getString("pk_obj");
	}

	public void setPk_obj(String pk_obj) {
		setAttributeValue("pk_obj", pk_obj);
	}

	public String getPk_objbasdoc() {
		return getString("pk_objbasdoc");
	}

	public void setPk_objbasdoc(String pk_objbasdoc) {
		setAttributeValue("pk_objbasdoc", pk_objbasdoc);
	}

	public String getPk_objhistory() {
		return getString("pk_objhistory");
	}

	public void setPk_objhistory(String pk_objhistory) {
		setAttributeValue("pk_objhistory", pk_objhistory);
	}

	public String getPk_pe_evaclass() {
		return getString("pk_pe_evaclass");
	}

	public void setPk_pe_evaclass(String pk_pe_evaclass) {
		setAttributeValue("pk_pe_evaclass", pk_pe_evaclass);
	}

	public UFBoolean getEdit_flag() {
		return getUFBoolean("edit_flag");
	}

	public void setEdit_flag(UFBoolean edit_flag) {
		setAttributeValue("edit_flag", edit_flag);
	}

	public UFBoolean getShow_flag() {
		return getUFBoolean("show_flag");
	}

	public void setShow_flag(UFBoolean show_flag) {
		setAttributeValue("show_flag", show_flag);
	}
}
