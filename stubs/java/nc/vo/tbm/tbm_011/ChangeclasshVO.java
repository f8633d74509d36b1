/*
 * Stand-in for the ERP host's value object of tbm_changeclassh (shift-change bill head): only the members called.
 */
package nc.vo.tbm.tbm_011;

import nc.vo.tbm.pub.TbmBillHeadVO;

public class ChangeclasshVO extends TbmBillHeadVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_changeclassh";
	}

	@Override
	public String getPKFieldName() {
		return "pk_changeclass_h";
	}

	public String getPk_changeclass_h() {
		return getString("pk_changeclass_h");
	}

	public void setPk_changeclass_h(String pk_changeclass_h) {
		setAttributeValue("pk_changeclass_h", pk_changeclass_h);
	}

	public String getChangeclassid() {
		return getString("changeclassid");
	}

}
