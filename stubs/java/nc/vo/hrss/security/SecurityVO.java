/*
 * Stand-in for the ERP host's value object of a person's self-service security (hrss_security):
 * only the members called.
 */
package nc.vo.hrss.security;

import nc.vo.pub.SuperVO;

public class SecurityVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "hrss_security";
	}

	@Override
	public String getPKFieldName() {
		return "pk_psnbasdoc";
	}

	public String getWagePWD() {
		return getString("wagepwd");
	}

	public void setWagePWD(String wagePWD) {
		setAttributeValue("wagepwd", wagePWD);
	}
}
