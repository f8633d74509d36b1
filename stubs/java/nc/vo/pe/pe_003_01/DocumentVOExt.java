/*
 * Stand-in for the ERP host's appraisal document with its period's name: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_003_01;

public class DocumentVOExt extends DocumentVO {

	private static final long serialVersionUID = 1L;

	/** Also read as a field: kept equal to the attribute. */
	public String doc_name;

	@Override
	public void setAttributeValue(String name, Object value) {
		super.setAttributeValue(name, value);
		if ("doc_name".equalsIgnoreCase(name))
			doc_name = value == null ? null : value.toString();
	}

	public String getPeriod_name() {
		return getString("period_name");
	}
}
