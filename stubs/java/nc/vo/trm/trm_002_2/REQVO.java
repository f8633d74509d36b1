/*
 * Stand-in for the ERP host's value object of a training requirement (trm_dept_req): a
 * department's or a person's; only the members called.
 */
package nc.vo.trm.trm_002_2;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

public class REQVO extends SuperVO {

	private static final long serialVersionUID = 1L;
	private REQDTVO[] deptReqDtVOs;

	@Override
	public String getTableName() {
		return "trm_dept_req";
	}

	@Override
	public String getPKFieldName() {
		return "pk_trm_dept_req";
	}

	public String getPk_trm_req() {
		return getString("pk_trm_req");
	}

	public String getReq_name() {
		return getString("req_name");
	}

	public void setBill_stat(Integer billStat) {
		setAttributeValue("bill_stat", billStat);
	}

	public void setApprv_type(Integer apprvType) {
		setAttributeValue("apprv_type", apprvType);
	}

	public void setReq_type(Integer reqType) {
		setAttributeValue("req_type", reqType);
	}

	public void setIshrssbill(UFBoolean ishrssbill) {
		setAttributeValue("ishrssbill", ishrssbill);
	}

	public void setWrite_date(UFDate writeDate) {
		setAttributeValue("write_date", writeDate);
	}

	public REQDTVO[] getDeptReqDtVOs() {
		return deptReqDtVOs;
	}

	public void setDeptReqDtVOs(REQDTVO[] deptReqDtVOs) {
		this.deptReqDtVOs = deptReqDtVOs;
	}
}
