/*
 * Loads the course totals for the department requirement named by the "current" request parameter
 * into the dsCourse dataset, then runs the default load.
 */
package nc.bs.hrss.trm.require;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import nc.itf.hr.trm.pub.TrmDelegator;
import nc.vo.trm.trm_002_4.CourseTotalVO;

public class TrmCourseStatViewModel extends DefaultViewModel {
    @Override
    protected void doLoadData() throws Exception {
	CourseTotalVO[] vos = null;
	String para = DoradoContext.getContext().getParameter("current");
	if (para != null && para.length() > 0) {
	    
	    String condition = " 1=1 ";
	    if (para != null && para.length() > 0)
		condition += "and trm_dept_req.pk_trm_dept_req='" + para.replace("'", "''") + "'";
	    vos = TrmDelegator.getCourseTotalQRY().queryCourseTotalByCond(
		    (String) DoradoContext.getContext().getAttribute(
			    "HRSS_PK_CORP"), condition);

	    ViewDataset view = (ViewDataset) this.getDataset("dsCourse");
	    // When the parameter is missing or the query finds nothing, dsCourse is left untouched and
	    // only the default load runs.
	    if (view != null && vos != null && vos.length > 0)
		this.getDataset("dsCourse").fromDO(vos);
	}

	super.doLoadData();
    }
}
