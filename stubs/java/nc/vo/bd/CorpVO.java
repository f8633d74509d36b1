/*
 * Stand-in for the ERP host's value object of bd_corp: only the members called.
 */
package nc.vo.bd;

import nc.vo.pub.SuperVO;

public class CorpVO extends SuperVO {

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

	public String getUnitname() {
		return getString("unitname");
	}

	public String getUnitshortname() {
		return getString("unitshortname");
	}
}
