/*
 * Stand-in for the ERP host's value object ScoreVOExt: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_004_04;

public class ScoreVOExt extends nc.vo.pe.pe_004_07.ScoreVO {

	private static final long serialVersionUID = 1L;

	public String getDoc_name() {
		return getString("doc_name");
	}

	public void setDoc_name(String doc_name) {
		setAttributeValue("doc_name", doc_name);
	}

	public String getPeriod_name() {
		return getString("period_name");
	}

	public void setPeriod_name(String period_name) {
		setAttributeValue("period_name", period_name);
	}
}
