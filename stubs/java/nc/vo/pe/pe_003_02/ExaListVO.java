/*
 * Stand-in for the ERP host's value object ExaListVO (table pe_exa_list): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_02;

public class ExaListVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "pe_exa_list";
	}

	@Override
	public String getPKFieldName() {
		return "pk_pe_exalist";
	}

	public String getPk_pe_exalist() {
		return getString("pk_pe_exalist");
	}

	public void setPk_pe_exalist(String pk_pe_exalist) {
		setAttributeValue("pk_pe_exalist", pk_pe_exalist);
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
}
