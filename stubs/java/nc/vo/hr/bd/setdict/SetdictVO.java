/*
 * Stand-in for the ERP host's info-set dictionary entry (hr_setdict): the set's table and name.
 */
package nc.vo.hr.bd.setdict;

import nc.vo.pub.SuperVO;

public class SetdictVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hr_setdict";
	}

	@Override
	public String getPKFieldName() {
		return "pk_setdict";
	}

	public String getSetcode() {
		return getString("setcode");
	}

	public String getSetname() {
		return getString("setname");
	}
}
