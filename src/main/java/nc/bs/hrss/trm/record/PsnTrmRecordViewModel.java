/*
 * Loads the signed-in employee's training records into the "dataPsndoc" dataset and defines which
 * buttons the page offers. The "init" state gives list actions (union query, attachment, view
 * detail). The "browse" state adds record navigation and return.
 */
package nc.bs.hrss.trm.record;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.vo.pub.SuperVO;

/**
 * 
 * 员工自助——培训记录查询的ViewModel
 * 
 *
 */
public class PsnTrmRecordViewModel extends UFViewModel {

	@Override
	protected void doLoadData() throws Exception {

		String pkPsndoc = (String) DoradoContext.getContext().getAttribute("HRSS_PK_PSNDOC");
		// Restricts the query to the employee key taken from the session context; the key is
		// placed inside quotes in the clause.
		String condition= " where bd_psndoc.pk_psndoc = '"+ pkPsndoc+"'";

		
		SuperVO[] vos = TrmDelegator.getPsnArc().queryAllTrainRec(condition);

		ViewDataset viewDataset = getDataset("dataPsndoc");
		// When the view has no "dataPsndoc" dataset, the records are still queried but not shown.
		if (viewDataset != null) {
			viewDataset.fromDO(vos);
		}

		super.doLoadData();
	}

	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		// The argument is not used; the parent is always set up with a
		// TrmActApproveStatusButtonFactory.
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState billState = new BillState("init");
		billState.addEnableBtns(new String[] { "union_query", "attachment" ,"view_detail" });
		billState.addVisibleBtns(new String[] { "union_query", "attachment" ,"view_detail"});
		this.addBillState(billState);

		// The browse state swaps view_detail for first/previous/next/last navigation and return,
		// keeping union_query and attachment.
		billState = new BillState("browse");
		billState.addEnableBtns(new String[] { "union_query", "attachment",
				"moveFirst","movePrev","moveNext","moveLast","return" });
		billState.addVisibleBtns(new String[] { "union_query", "attachment",
				"moveFirst","movePrev","moveNext","moveLast","return" });

		this.addBillState(billState);

	}
}
