/*
 * Limits the part-time job dataset. When dsPsnPart is set up and MssViewerCheck refuses the
 * session person access to the pkPsnbasdoc in the request, a rule is added to the wrapped SQL
 * dataset. The rule keeps only rows whose PK_DEPTDOC equals the viewer's managed department.
 * Viewers who pass the check see all rows.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.db.BaseMatchRule;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.utils.HrssSessionUtils;

import org.marmot.nc.dataset.AutoSqlDataset;

public class PsnPartViewModel extends HiSetViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		if("dsPsnPart".equalsIgnoreCase(dataset.getId())) {
			
			String viewer = (String)HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
			String owner = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
			
			// A missing owner parameter makes isCharged return false, so the department filter is
			// applied.
			if(!MssViewerCheck.isCharged(owner, viewer)) {
				AutoSqlDataset dsPsnPart = (AutoSqlDataset)((DatasetWrapper)dataset).getWrappedDataset();
				BaseMatchRule rule = new BaseMatchRule();
				rule.setOriginField("PK_DEPTDOC");
				rule.setOperator("=");
				rule.setValue((String)HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_DEPT"));
				dsPsnPart.matchRules().add(rule);
			}
		}
	}
	
}
