/*
 * Stand-in for the ERP host's regularisation bill head (BA; table rm_regularappl_h): only the
 * members this project calls.
 */
package nc.vo.hi.hi_410;

import nc.vo.pub.SuperVO;

public class RegularapplHVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "rm_regularappl_h";
	}

	@Override
	public String getPKFieldName() {
		return "pk_rm_apply_h";
	}
}
