/*
 * Stand-in for the ERP host's value object of sm_funcregister: only the members called.
 */
package nc.vo.sm.funcreg;

import nc.vo.pub.SuperVO;

public class FuncRegisterVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "sm_funcregister";
	}

	@Override
	public String getPKFieldName() {
		return "cfunid";
	}

	public String getClassName() {
		return (String) getAttributeValue("class_name");
	}

	public String getFunName() {
		return (String) getAttributeValue("fun_name");
	}
}
