/*
 * Stand-in for the ERP host's value object of a person of the month report: only the members called.
 */
package nc.vo.tbm.pub001;

import nc.vo.pub.SuperVO;

public class PsndocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public String getPsncode() {
		return getString("psncode");
	}

	public void setPsncode(String psncode) {
		setAttributeValue("psncode", psncode);
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getDeptname() {
		return getString("deptname");
	}

	public void setDeptname(String deptname) {
		setAttributeValue("deptname", deptname);
	}
}
