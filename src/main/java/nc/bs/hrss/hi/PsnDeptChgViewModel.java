/*
 * Filters the department-change dataset when a user views someone else. When dsPsnDeptChg is set
 * up and the session person differs from the pkPsnbasdoc request parameter, a PK_CORP equals login
 * corp rule is added to the wrapped SQL dataset. Viewing oneself leaves it unfiltered.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.db.BaseMatchRule;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.utils.HrssSessionUtils;

import org.marmot.nc.dataset.AutoSqlDataset;
import org.marmot.nc.view.NcViewModel;

public class PsnDeptChgViewModel extends NcViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		if("dsPsnDeptChg".equalsIgnoreCase(dataset.getId())) {
			
			String viewer = (String)HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC");
			String owner = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
			
			// A missing owner parameter also counts as another person, so the corp filter is
			// added.
			if(!viewer.equals(owner)) {
				AutoSqlDataset dsPsnDeptChg = (AutoSqlDataset)((DatasetWrapper)dataset).getWrappedDataset();
				BaseMatchRule rule = new BaseMatchRule();
				rule.setOriginField("PK_CORP");
				rule.setOperator("=");
				rule.setValue(HrssSessionUtils.getLoginPkCorp());
				dsPsnDeptChg.matchRules().add(rule);
			}
		}
	}
	

}
