/*
 * Stand-in for the ERP host's value object ScoGradeVO (table pe_sco_grade): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_001_02;

public class ScoGradeVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_sco_grade";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_scogrd";
	}

	public String getPk_pe_scogrd() {
		return getString("pk_pe_scogrd");
	}

	public void setPk_pe_scogrd(String pk_pe_scogrd) {
		setAttributeValue("pk_pe_scogrd", pk_pe_scogrd);
	}

	public String getGrade_name() {
		return getString("grade_name");
	}

	public void setGrade_name(String grade_name) {
		setAttributeValue("grade_name", grade_name);
	}
}
