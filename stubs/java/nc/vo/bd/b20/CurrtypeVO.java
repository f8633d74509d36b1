/*
 * Stand-in for the ERP host's value object of bd_currtype: only the members called.
 */
package nc.vo.bd.b20;

import nc.vo.pub.SuperVO;

public class CurrtypeVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_currtype";
	}

	@Override
	public String getPKFieldName() {
		return "pk_currtype";
	}

	public String getPk_currtype() {
		return getString("pk_currtype");
	}

	public String getCurrtypename() {
		return getString("currtypename");
	}
}
