/*
 * Shows one position and lets the applicant apply for it. init chooses which button span is shown
 * from the Action request parameter. submit copies the position's company, department, job and
 * vacancy keys into a new dsPosReg record and stores the dsPosReg list in scope 5 under POS_REG.
 * It then saves the registered positions through RmUtils only when RmUtils.checkUser returns true.
 * autoRegister registers a fixed anonymous user and then saves the same way.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.Span;

import java.util.List;

import nc.bs.hrss.pub.RmConstEnum;

import org.marmot.nc.view.NcViewModel;

/**
 * 职位详细信息
 */
public class PositionDetailViewModel extends NcViewModel{
	@Override
	public void init(int state) throws Exception {
		super.init(state);
		String strAction = DoradoContext.getContext().getParameter("Action");
		Span spanViewBtns = (Span)getControl("spanViewBtns");
		Span spanApplyBtns = (Span)getControl("spanApplyBtns");
		// Only the exact value "View" shows the view buttons; a missing or any other value shows
		// the apply buttons.
		if(strAction != null && strAction.equals("View")){
			spanViewBtns.setIgnored(false);
			spanApplyBtns.setIgnored(true);
		}else{
			spanViewBtns.setIgnored(true);
			spanApplyBtns.setIgnored(false);
		}
	}
	@SuppressWarnings("unchecked")
	public void submit(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		Dataset dsPosition = getDataset("dsPosition");
		Dataset dsPosReg = getDataset("dsPosReg");
		Record r = dsPosReg.insertRecord();
		r.setString("CORPID", dsPosition.getString("PK_HIRE_CORP"));
		r.setString("DEPTID", dsPosition.getString("PK_HIRE_DEPT"));
		r.setString("PK_JOB_LIB", dsPosition.getString("PK_HIRE_JOB"));
		r.setString("PK_EMPTY_JOB", dsPosition.getString("PK_EMPTY_JOB"));
		List lstRegPos = dsPosReg.toDO();
		
		// Any earlier list is removed first, so the attribute always holds the list built in this
		// call.
		if(DoradoContext.getContext().getAttribute(5, RmConstEnum.POS_REG)!=null){
			DoradoContext.getContext().removeAttribute(5, RmConstEnum.POS_REG);
		}
		DoradoContext.getContext().setAttribute(5, RmConstEnum.POS_REG, lstRegPos);
		// When checkUser returns false, the list stays in the session and nothing is saved here.
		if (RmUtils.checkUser(outParameters)) {
			Dataset dsRmPsndocRegJob = getDataset("dsRmPsndocRegJob");
			RmUtils.saveRegPos(dsRmPsndocRegJob);
		}
	}
	/**
	 * 自动注册
	 */
	public void autoRegister(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// The anonymous account is registered with fixed values, and dsRmPsndocRegJob is then
		// saved for it.
		RmUtils.registerRmUser("anonymous@anonymous.com","1",RmConstEnum.ANONYMOUS_PSNNAME,"1");
		Dataset dsRmPsndocRegJob = getDataset("dsRmPsndocRegJob");
		RmUtils.saveRegPos(dsRmPsndocRegJob);
	}
}
