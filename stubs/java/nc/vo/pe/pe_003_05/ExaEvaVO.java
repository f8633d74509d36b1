/*
 * Stand-in for the ERP host's value object ExaEvaVO (table pe_exa_eva): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_05;

import nc.vo.pub.lang.UFDouble;

/**
 * Maps table pe_exa_eva keyed by pk_pe_exaeva. eva_flag and eva_turn are Integer and eva_weight is
 * a UFDouble. The rest are Strings, including pk_pe_exapaper, which is the name ExaPaperExtVO uses
 * for its primary key column.
 */
public class ExaEvaVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_exa_eva";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_exaeva";
	}

	public String getPk_pe_exaeva() {
		return getString("pk_pe_exaeva");
	}

	public void setPk_pe_exaeva(String pk_pe_exaeva) {
		setAttributeValue("pk_pe_exaeva", pk_pe_exaeva);
	}

	public String getPk_pe_exapaper() {
		return getString("pk_pe_exapaper");
	}

	public void setPk_pe_exapaper(String pk_pe_exapaper) {
		setAttributeValue("pk_pe_exapaper", pk_pe_exapaper);
	}

	public Integer getEva_flag() {
		return getInteger("eva_flag");
	}

	public void setEva_flag(Integer eva_flag) {
		setAttributeValue("eva_flag", eva_flag);
	}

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

	public String getPk_evaluationer() {
		return getString("pk_evaluationer");
	}

	public void setPk_evaluationer(String pk_evaluationer) {
		setAttributeValue("pk_evaluationer", pk_evaluationer);
	}

	public String getPk_eva_corp() {
		return getString("pk_eva_corp");
	}

	public void setPk_eva_corp(String pk_eva_corp) {
		setAttributeValue("pk_eva_corp", pk_eva_corp);
	}

	public String getPk_eva_history() {
		return getString("pk_eva_history");
	}

	public void setPk_eva_history(String pk_eva_history) {
		setAttributeValue("pk_eva_history", pk_eva_history);
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public void setPk_psnbasdoc(String pk_psnbasdoc) {
		setAttributeValue("pk_psnbasdoc", pk_psnbasdoc);
	}

	public String getPk_cls_docdef() {
		return getString("pk_cls_docdef");
	}

	public void setPk_cls_docdef(String pk_cls_docdef) {
		setAttributeValue("pk_cls_docdef", pk_cls_docdef);
	}
}
