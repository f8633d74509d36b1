/*
 * Stand-in for the ERP host's value object of a person in attendance (tbm_psndoc): only the members called.
 */
package nc.vo.tbm.tbm_005;

import nc.vo.pub.SuperVO;

public class PsnKaoqinTypeVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_psnpk() {
		return getString("pk_psnpk");
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}
}
