/*
 * Stand-in for the ERP host's value object of tbm_signb (card-signing bill rows): only the members called.
 */
package nc.vo.tbm.tbm_008;

import nc.vo.pub.SuperVO;

public class SignbVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_signb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_signb";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_signh";
	}

	public String getPk_signb() {
		return getString("pk_signb");
	}

	public void setPk_signb(String pk_signb) {
		setAttributeValue("pk_signb", pk_signb);
	}

	public String getPk_signh() {
		return getString("pk_signh");
	}

	public void setPk_signh(String pk_signh) {
		setAttributeValue("pk_signh", pk_signh);
	}
}
