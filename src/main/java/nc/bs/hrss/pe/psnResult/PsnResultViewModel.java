/*
 * Sets up the button states of a page that shows a person's appraisal results, and fills the
 * dsDocScore dataset from a result service. The scores belong to the person whose key is stored in
 * the context. When profile-maintenance mode is flagged, no dataset on the page is loaded at all.
 */
package nc.bs.hrss.pe.psnResult;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.itf.pe.pe_004_09.IResultViewService;
import nc.vo.pe.pe_004_04.ScoreVOExt;

public class PsnResultViewModel extends UFViewModel{
	
	@Override
	protected void initBillState(ButtonFactory buttonFactory) {
		super.initBillState(PeButtonFactory.getInstance());
		
		BillState initState = new BillState("init");
		initState.setEnableBtns(new String[]{
				"search"
				});
		initState.setVisibleBtns(new String[]{
				"search",
				"viewIndicatorDetail",
				"viewExtraScore",
				"viewAppraisalAndAdvice",
				"attachment"
		});
		this.addBillState(initState);
		
		
		BillState state = new BillState("init_has_record");
		state.addVisibleBtns(initState.getVisibleBtns());
		// init_has_record enables every button that init shows, not only search.
		state.addEnableBtns(initState.getVisibleBtns());
		this.addBillState(state);
		
		// The indi state shows and enables just the return button.
		state = new BillState("indi");
		String[] buttons = new String[] {
			"return"
	     };
		state.setEnableBtns(buttons);
		state.setVisibleBtns(buttons);
		this.addBillState(state);
	}
	
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// If the flag equals Y in any letter case, the method returns before super.doLoadData, so
		// nothing loads for any dataset.
		String enableProfileMaintain = (String) context.getAttribute(1, "enableProfileMaintain");
		//档案维护模式同结果查看模式是互斥的
		if("Y".equalsIgnoreCase(enableProfileMaintain))
			return;
		
		if(dataset.getId().equals("dsDocScore")){
			loadDocScore(dataset);
		}
		super.doLoadData(dataset);
	}
	
	/**
	 * 员工考核结果
	 */
	private void loadDocScore(ViewDataset dataset) throws Exception{
		// With the always-true condition 1=1, the result is limited only by the person key.
		String strCon = "1=1";//不取前台传入的SQL语句
		ScoreVOExt[] docScores = null;
		
		IResultViewService rstView = (IResultViewService) NCLocator.getInstance().lookup(IResultViewService.class.getName());
		
		// The person key is read from the scope-5 context attribute HRSS_PK_PSNBASDOC and is
		// passed on without a null check.
		String pkPsnDoc = (String) DoradoContext.getContext().getAttribute(5, "HRSS_PK_PSNBASDOC");
		docScores = rstView.findScoresByPsnBasPK(pkPsnDoc, strCon);
		
		dataset.fromDO(docScores);
		
	}
}
