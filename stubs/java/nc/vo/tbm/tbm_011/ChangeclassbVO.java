/*
 * Stand-in for the ERP host's value object of tbm_changeclassb (shift-change bill rows): only the members called.
 */
package nc.vo.tbm.tbm_011;

import nc.vo.tbm.pub.TbmBillRowVO;
import nc.vo.pub.lang.UFDate;

public class ChangeclassbVO extends TbmBillRowVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_changeclassb";
	}

	@Override
	public String getPKFieldName() {
		return "pk_changeclass_b";
	}

	@Override
	public String getParentPKFieldName() {
		return "pk_changeclass_h";
	}

	public String getPk_changeclass_b() {
		return getString("pk_changeclass_b");
	}

	public String getPk_changeclass_h() {
		return getString("pk_changeclass_h");
	}

	public void setPk_changeclass_h(String pk_changeclass_h) {
		setAttributeValue("pk_changeclass_h", pk_changeclass_h);
	}

	public UFDate getChangeclassdate() {
		return getUFDate("changeclassdate");
	}

	public UFDate getChangeclassenddate() {
		return getUFDate("changeclassenddate");
	}

	public String getRemark() {
		return getString("remark");
	}

	public void setRemark(String remark) {
		setAttributeValue("remark", remark);
	}

	public void setPeopleorder(Integer peopleorder) {
		setAttributeValue("peopleorder", peopleorder);
	}

}
