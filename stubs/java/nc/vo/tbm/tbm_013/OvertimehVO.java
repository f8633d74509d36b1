/*
 * Stand-in for the ERP host's value object of tbm_overtimeh (overtime bill head): only the members called.
 */
package nc.vo.tbm.tbm_013;

import nc.vo.tbm.pub.TbmBillHeadVO;

public class OvertimehVO extends TbmBillHeadVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_overtimeh";
	}

	@Override
	public String getPKFieldName() {
		return "pk_overtime_h";
	}

	public String getPk_overtime_h() {
		return getString("pk_overtime_h");
	}

	public void setPk_overtime_h(String pk_overtime_h) {
		setAttributeValue("pk_overtime_h", pk_overtime_h);
	}

	public String getOvertimeid() {
		return getString("overtimeid");
	}

	public void setOvertimeid(String overtimeid) {
		setAttributeValue("overtimeid", overtimeid);
	}

	public String getOvertimetype() {
		return getString("overtimetype");
	}

	public void setOvertimetype(String overtimetype) {
		setAttributeValue("overtimetype", overtimetype);
	}

	public void setBillsource(Integer billsource) {
		setAttributeValue("billsource", billsource);
	}
}
