/*
 * Supplies the department appraisal-result view. For the dsDocScore dataset it loads published
 * scores, limited to the manager's department subtree, through IScoreInputService, and it declares
 * which buttons are visible and enabled in each bill state. doLoadData returns early, loading
 * nothing, when the profile-maintain flag in context scope 1 is Y. Otherwise loadDocScore runs
 * only while getState() is not 1, and then the inherited loading follows.
 */
package nc.bs.hrss.pe.viewDeptResult;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.PeButtonFactory;
import nc.itf.pe.pe_004_04.IScoreInputService;
import nc.vo.pe.pe_004_04.ScoreVOExt;

public class ViewDeptResultViewModel extends UFViewModel {

	
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String enableProfileMaintain = (String)context.getAttribute(1,"enableProfileMaintain");
		if("Y".equalsIgnoreCase(enableProfileMaintain)){
			return ;
		}
		// 状态不为1时，加载DocScore数据
		if (getState() != 1 && dataset.getId().equals("dsDocScore")) {
			loadDocScore(dataset);
		}
		// The inherited load runs for every dataset, including dsDocScore right after the service
		// has filled it.
		super.doLoadData(dataset);
	}
	
	
	/**
	 * 装载部门考核结果数据
	 * 
	 * @param dataset
	 * @throws Exception
	 */
	private void loadDocScore(ViewDataset dataset) throws Exception {
		// 取得过滤条件
		StringBuffer sbCondition = new StringBuffer();
		
		// Starting with 1=1 lets each later filter be appended with a leading AND; the condition
		// sent by the page is not used.
		String strCon = "1=1";//不取前台传入的SQL条件
		sbCondition.append(strCon);
		sbCondition.append(" AND (sco.result_publish = 'Y')");//考核结果是否发布标示 = 'Y' 展示
		//获取主管登录信息
		DoradoContext context = DoradoContext.getContext();
		String pkDept = (String)context.getAttribute(5,"HRSS_MNG_PK_DEPT");
		// A null department code drops the subtree filter, leaving only the publish flag. With
		// code 0102 the LIKE matches 0102 and any inner code beginning with it, such as 010205.
		String deptCode = HrssPeUtils.getDeptCodeByPK(pkDept);
		if(null != deptCode){
			String conditionDept = " AND (dept.innercode LIKE '"+deptCode+"%')";  
			sbCondition.append(conditionDept);
		}
		ScoreVOExt[] docScores = null;
		IScoreInputService rstView = (IScoreInputService) NCLocator.getInstance().lookup(
						IScoreInputService.class.getName());
		ParameterSet parameters = dataset.parameters();
		String docID = parameters.getString("PK_PE_DOC");
		int applyObj = parameters.getInt("APPLY_OBJ");
		// PK_PE_DOC and APPLY_OBJ from the dataset parameters choose the document and apply
		// object, and the fixed 3 goes in as the state argument. fromDO then loads the returned
		// array into the dataset.
		docScores = rstView.findScoresByDoc(docID, applyObj, 3, sbCondition.toString());//state 传入3
		dataset.fromDO(docScores);
	}
	
	
	
	//表头表体处于不同状态下按钮的可视
	@Override
	protected void initBillState(ButtonFactory buttonInfo) {
		
		// The incoming factory is ignored; the parent is always initialised with the PE button
		// factory singleton.
		super.initBillState(PeButtonFactory.getInstance());
		
		//初始状态
		BillState initState = new BillState("init");
		initState.addVisibleBtns(new String[] {
				"search", "viewIndicatorDetail",
				"viewAppraisalAndAdvice","viewExtraScore",
				"peStat","attachment" });
		initState.addEnableBtns(new String[] { "search" });
		//初始状态显示查询
		
		addBillState(initState);
		// 加载列表以后，没有选中record
		BillState stateHasRec = new BillState("init_has_record");
		// Once records are loaded, every button visible in the init state is also enabled, not
		// just search.
		stateHasRec.addVisibleBtns(initState.getVisibleBtns());
		stateHasRec.addEnableBtns(initState.getVisibleBtns());
		addBillState(stateHasRec);
		// In the indi state only return is shown and enabled.
		BillState stateIndies = new BillState("indi");
		String[] buttons = {"return"};
		stateIndies.setEnableBtns(buttons);
		stateIndies.setVisibleBtns(buttons);
		addBillState(stateIndies);
	}

}
