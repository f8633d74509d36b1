/*
 * Stand-in for the ERP host's appraisal workflow service: the approval notes of a bill in pe_workflow_note, by time.
 */
package nc.itf.pe.workflow;

import nc.impl.pe.PeDB;
import nc.vo.pe.workflow.WorkFlowNoteVO;
import nc.vo.pub.BusinessException;

public class IWorkFlowServiceImpl implements IWorkFlowService {

	public WorkFlowNoteVO[] queryWfnVOsByAprPsn(int wfnClass, String busiPk, String execPsnbasdoc)
			throws BusinessException {
		return PeDB.vos(WorkFlowNoteVO.class, "select * from pe_workflow_note where wfn_class = ? and wfn_busi_pk = ?"
				+ " and (? is null or exec_psnbasdoc = ?) order by apr_time", wfnClass, busiPk, execPsnbasdoc,
				execPsnbasdoc);
	}
}
