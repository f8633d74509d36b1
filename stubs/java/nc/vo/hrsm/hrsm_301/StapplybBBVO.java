/*
 * Stand-in for the ERP host's staff-change bill rows (table hi_stapplyb_b): one item value of one
 * person of the bill.
 */
package nc.vo.hrsm.hrsm_301;

import nc.vo.pub.SuperVO;

public class StapplybBBVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hi_stapplyb_b";
	}

	@Override
	public String getPKFieldName() {
		return "pk_hi_stapplyb_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_hi_stapplyb_h";
	}
}
