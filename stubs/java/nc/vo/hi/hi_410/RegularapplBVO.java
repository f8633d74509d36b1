/*
 * Stand-in for the ERP host's regularisation bill rows (table rm_regularappl_b): one item value of
 * one person of the bill.
 */
package nc.vo.hi.hi_410;

import nc.vo.pub.SuperVO;

public class RegularapplBVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "rm_regularappl_b";
	}

	@Override
	public String getPKFieldName() {
		return "pk_rm_apply_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_rm_apply_h";
	}
}
