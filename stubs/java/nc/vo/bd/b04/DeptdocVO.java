/*
 * Stand-in for the ERP host's value object of bd_deptdoc: only the members called.
 */
package nc.vo.bd.b04;

import nc.vo.pub.SuperVO;

public class DeptdocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "bd_deptdoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_deptdoc";
	}

	public String getPk_deptdoc() {
		return (String) getAttributeValue("pk_deptdoc");
	}

	public String getInnercode() {
		return (String) getAttributeValue("innercode");
	}

	public String getDeptname() {
		return (String) getAttributeValue("deptname");
	}

	public String getPk_corp() {
		return (String) getAttributeValue("pk_corp");
	}

	public String getPk_psndoc() {
		return (String) getAttributeValue("pk_psndoc");
	}

	public String getPk_psndoc2() {
		return (String) getAttributeValue("pk_psndoc2");
	}

	public String getPk_psndoc3() {
		return (String) getAttributeValue("pk_psndoc3");
	}
}
