/*
 * Fills the dsApproveNote dataset with the workflow notes for one business record and one
 * approving person. The record key, person key and note class come from the request parameters
 * wfn_busi_pk, exec_psnbasdoc and wfn_class.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.itf.pe.workflow.IWorkFlowService;
import nc.vo.pe.workflow.WorkFlowNoteVO;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

public class ApproveNoteViewModel extends NcViewModel {
	/**
	 * Name of the request parameter that carries the business record key.
	 */
	public static final String PARAMETER_WFN_BUSI_PK = "wfn_busi_pk";
	
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if ("dsApproveNote".equals(dataset.getId())) {
			DoradoContext dc = DoradoContext.getContext();
			String wfn_busi_pk = dc.getParameter("wfn_busi_pk");
			String exec_psnbasdoc = dc.getParameter("exec_psnbasdoc");
			// wfn_class defaults to 1 when missing or empty. A non-numeric value throws
			// NumberFormatException.
			int wfnClass = 1;
			String strWfnClass = dc.getParameter("wfn_class");
			if(!StringUtils.isEmpty(strWfnClass))
				wfnClass = Integer.parseInt(strWfnClass);
			
			WorkFlowNoteVO[] wwokFlowNoteVos = null;
			
			IWorkFlowService workFlowService = (IWorkFlowService) NCLocator
					.getInstance().lookup(IWorkFlowService.class.getName());
			wwokFlowNoteVos = workFlowService.queryWfnVOsByAprPsn(wfnClass, wfn_busi_pk, exec_psnbasdoc);
			// A null result from the service leaves the dataset as it was.
			if(wwokFlowNoteVos!=null){
				dataset.fromDO(wwokFlowNoteVos);
			}
		}
		super.doLoadData(dataset); 
	}
}
