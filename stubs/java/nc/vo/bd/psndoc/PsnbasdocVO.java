/*
 * Stand-in for the ERP host's value object of bd_psnbasdoc: only the members called.
 */
package nc.vo.bd.psndoc;

import nc.vo.pub.SuperVO;

public class PsnbasdocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_psnbasdoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psnbasdoc";
	}

	public String getPk_psnbasdoc() {
		return getString("pk_psnbasdoc");
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public String getEmail() {
		return getString("email");
	}
}
