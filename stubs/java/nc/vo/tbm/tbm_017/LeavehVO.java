/*
 * Stand-in for the ERP host's value object of tbm_leaveh (leave bill head): only the members called.
 */
package nc.vo.tbm.tbm_017;

import nc.vo.tbm.pub.TbmBillHeadVO;

public class LeavehVO extends TbmBillHeadVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_leaveh";
	}

	@Override
	public String getPKFieldName() {
		return "pk_leave_h";
	}

	public String getPk_leave_h() {
		return getString("pk_leave_h");
	}

	public void setPk_leave_h(String pk_leave_h) {
		setAttributeValue("pk_leave_h", pk_leave_h);
	}

	public String getLeaveid() {
		return getString("leaveid");
	}

	public void setLeaveid(String leaveid) {
		setAttributeValue("leaveid", leaveid);
	}

	public String getLeavetype() {
		return getString("leavetype");
	}

}
