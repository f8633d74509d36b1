/*
 * Stand-in for the ERP host's value object FormulaVO (table pe_formula): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_03;

public class FormulaVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_formula";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_formula";
	}

	public String getPk_pe_formula() {
		return getString("pk_pe_formula");
	}

	public void setPk_pe_formula(String pk_pe_formula) {
		setAttributeValue("pk_pe_formula", pk_pe_formula);
	}

	public String getExpression() {
		return getString("expression");
	}

	public void setExpression(String expression) {
		setAttributeValue("expression", expression);
	}
}
