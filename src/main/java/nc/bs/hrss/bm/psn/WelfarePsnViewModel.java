/*
 * Loads the per-person welfare page. On load state 1 it builds one item view per welfare class.
 * When the requested person differs from the session's own person, it hides the query editors and
 * shows the requested year and month as fixed labels.
 */
package nc.bs.hrss.bm.psn;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.control.Label;

import javax.servlet.http.HttpServletRequest;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.ParityDatasetCreator;

import org.marmot.nc.view.NcViewModel;

public class WelfarePsnViewModel extends NcViewModel {

	private static final String BMCLASSID = "BMCLASSID";

	private static final String ITEMNAME = "ITEMNAME";

	private static final String BMVALUE = "BMVALUE";

	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();
		if (getState() == 1) {
			// 检查福利类型数据
			Dataset dsBmClasses = getDataset("dsBmClasses");
			// With no classes, the no-data label is shown only when both year and month were
			// requested, so a first visit without a query stays blank.
			if (null == dsBmClasses || 0 == dsBmClasses.getPossibleRecordCount()) {
				if(null!=HrssSessionUtils.getRequest().getParameter("year") && null!=HrssSessionUtils.getRequest().getParameter("month")){
					getControl("lbNoData").setIgnored(false);
				}
				return;
			}
			// 检查福利数据
			Dataset dsBmItems = getDataset("dsBmItems");
			dsBmClasses.moveFirst();
			while (!dsBmClasses.isLast()) {
				// Each class gets its own view built from dsBmItems, keyed by BMCLASSID and
				// showing ITEMNAME with BMVALUE. The cursor is rewound afterwards.
				ParityDatasetCreator pdc = new ParityDatasetCreator(this);

				pdc.autoCreateDataset(dsBmClasses.getString(BMCLASSID),
						dsBmItems, ITEMNAME, BMVALUE);
				dsBmClasses.moveNext();
			}

			dsBmClasses.moveFirst();
		}

	}

	@Override
	protected void initControls() throws Exception {
		// 检查参数
		String reqPsnPk = HrssSessionUtils.getRequest().getParameter("pkPsnbasdoc");
		// Without a pkPsnbasdoc parameter no control changes. The superclass setup runs only in
		// the mismatch branch below.
		if(null == reqPsnPk || "".equals(reqPsnPk)){
			return;
		}
		
		if(!reqPsnPk.equals(HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC"))){
			getControl("btnQuery").setIgnored(true);
			getControl("edtYear").setIgnored(true);
			getControl("edtMonth").setIgnored(true);
			
			HttpServletRequest req = HrssSessionUtils.getRequest();
			Label lbYear = (Label)getControl("lbYear");
			lbYear.setIgnored(false);
			lbYear.setText(req.getParameter("year")+" "+lbYear.getText());
			Label lbMonth = (Label)getControl("lbMonth");
			lbMonth.setIgnored(false);
			lbMonth.setText(req.getParameter("month")+" "+lbMonth.getText());

			super.initControls();
		}
	}

}
