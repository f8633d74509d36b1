/*
 * Stand-in for the ERP host's staff-change bill head (transfer BJ, resignation BK; table
 * hi_stapplyb_h): only the members this project calls.
 */
package nc.vo.hrsm.hrsm_301;

import nc.vo.pub.SuperVO;

public class StapplybBHVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hi_stapplyb_h";
	}

	@Override
	public String getPKFieldName() {
		return "pk_hi_stapplyb_h";
	}
}
