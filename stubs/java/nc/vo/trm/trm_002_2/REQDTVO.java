/*
 * Stand-in for the ERP host's value object of a training requirement's line (trm_dept_req_dt):
 * only the members called.
 */
package nc.vo.trm.trm_002_2;

import nc.vo.pub.SuperVO;

public class REQDTVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "trm_dept_req_dt";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_dept_req_dt";
	}

	public String getTrm_act_name() {
		return getString("trm_act_name");
	}

	public void setPk_trm_dept_req(String pk) {
		setAttributeValue("pk_trm_dept_req", pk);
	}

	public void setItem_type(Integer itemType) {
		setAttributeValue("item_type", itemType);
	}

	public void setBudget_psn_num(Integer budgetPsnNum) {
		setAttributeValue("budget_psn_num", budgetPsnNum);
	}
}
