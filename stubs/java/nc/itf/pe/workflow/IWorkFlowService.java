/*
 * Stand-in for the ERP host's appraisal workflow service.
 */
package nc.itf.pe.workflow;

import nc.vo.pe.workflow.WorkFlowNoteVO;
import nc.vo.pub.BusinessException;

public interface IWorkFlowService {

	WorkFlowNoteVO[] queryWfnVOsByAprPsn(int wfnClass, String busiPk, String execPsnbasdoc) throws BusinessException;
}
