/*
 * Stand-in for the ERP host's approval-flow query service.
 */
package nc.itf.uap.pf;

import nc.vo.pub.BusinessException;

public interface IPFWorkflowQry {

	/** True when an approval flow is defined for the bill type in the corp (pub_wf_def). */
	boolean isExistWorkFlow(String billType, String busiType, String pkCorp, String pkUser) throws BusinessException;

	/** True when the user has the bill to approve: an open work item of pub_workflownote. */
	boolean isCheckman(String billId, String billType, String pkUser) throws BusinessException;
}
