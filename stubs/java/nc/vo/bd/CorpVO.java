/*
 * Stand-in for the ERP host's value object CorpVO (table bd_corp): its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.bd;

public class CorpVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_corp";
	}

	@Override
	public String getPKFieldName() {
		return "pk_corp";
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getUnitcode() {
		return getString("unitcode");
	}

	public void setUnitcode(String unitcode) {
		setAttributeValue("unitcode", unitcode);
	}

	public String getUnitname() {
		return getString("unitname");
	}

	public void setUnitname(String unitname) {
		setAttributeValue("unitname", unitname);
	}

	public String getUnitshortname() {
		return getString("unitshortname");
	}

	public void setUnitshortname(String unitshortname) {
		setAttributeValue("unitshortname", unitshortname);
	}
}
