/*
 * Stand-in for the ERP host's value object EvaListVO (table pe_eva_list): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_03;

/**
 * Maps table pe_eva_list keyed by pk_pe_evalist. Every accessor reads or writes a String attribute
 * stored under its own field name.
 */
public class EvaListVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_eva_list";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_evalist";
	}

	public String getPk_pe_evalist() {
		return getString("pk_pe_evalist");
	}

	public void setPk_pe_evalist(String pk_pe_evalist) {
		setAttributeValue("pk_pe_evalist", pk_pe_evalist);
	}

	public String getPk_pe_evaclass() {
		return getString("pk_pe_evaclass");
	}

	public void setPk_pe_evaclass(String pk_pe_evaclass) {
		setAttributeValue("pk_pe_evaclass", pk_pe_evaclass);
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
}
