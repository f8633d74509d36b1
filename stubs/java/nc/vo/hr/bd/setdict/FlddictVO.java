/*
 * Stand-in for the ERP host's value object of an info set's field (hr_flddict): only the members
 * called.
 */
package nc.vo.hr.bd.setdict;

import nc.vo.pub.SuperVO;

public class FlddictVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hr_flddict";
	}

	@Override
	public String getPKFieldName() {
		return "pk_flddict";
	}

	public Integer getDatatype() {
		return getInteger("datatype");
	}

	public String getFldcode() {
		return getString("fldcode");
	}
}
