/*
 * Extends the generic button factory with performance-evaluation buttons keyed by the string
 * constants declared here. One cached instance is handed out, and it is rebuilt whenever the
 * current session language differs from the one recorded at the last build. Rebuilding reruns the
 * resource lookups in the constructor. The constructor builds a table of six-entry rows and
 * appends it after the inherited strButtonInfos rows.
 */
package nc.bs.hrss.pe.pub;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.ml.NCLangResOnserver;

import org.apache.commons.lang.ArrayUtils;

public class PeButtonFactory extends ButtonFactory{
	
	/**
	 * Language the cached instance was last built for. It is set at class load and updated by
	 * getInstance after each rebuild.
	 */
	protected static String langCode = getCurrentLangCode();	
	
	/**
	 * Created on first use and replaced whenever the language changes.
	 */
	private static PeButtonFactory instance = null;
	
	/**
	 * Reads the language code from the invocation context. An exception there or a null code falls
	 * back to "simpchn", so the result is never null.
	 */
	private static String getCurrentLangCode() {
	   	String theLangCode = null;
    	try {
			theLangCode = InvocationInfoProxy.getInstance().getLangCode();
		} catch (Exception e) {
			
		}
    	if (theLangCode == null)
    		theLangCode = "simpchn";
		return theLangCode;
	}
	
	public static PeButtonFactory getInstance() {
		// Rebuilds when no instance exists or the language differs from langCode. The equals call
		// cannot hit a null receiver because getCurrentLangCode never returns null.
		if (instance == null || !getCurrentLangCode().equals(langCode)) {
			instance = new PeButtonFactory();
			// Updated only after the constructor returns. If construction throws, the old instance
			// and language stay recorded and the next call tries again.
			langCode = PeButtonFactory.getCurrentLangCode();
		}
		return instance;
	} 


	/**
	 * Each constant is a button key and appears as the first entry of a row in the constructor's
	 * table.
	 */
	public static final String VIEW_INDICATOR_DETAIL = "viewIndicatorDetail";
	public static final String VIEW_APPRAISAL_AND_ADVICE = "viewAppraisalAndAdvice";
	public static final String VIEW_EXTRA_SCORE = "viewExtraScore";
	public static final String VIEW_INDI_EVA_LIST = "viewIndiEvaList";
	
	/**
	 * Keys for the rows labelled statistics, calculate, cancel calculation, freeze/publish,
	 * freeze, unfreeze, publish and cancel publish.
	 */
	public static final String PESTAT="peStat";
	public static final String RSTSUM = "rstSum";
	public static final String CANCEL_RSTSUM = "cancelRstSum";
	public static final String FREEZE_RELEASE = "freezeAndRelease";
	public static final String FREEZE = "freeze";
	public static final String UNFREEZE = "unfreeze";
	public static final String PUBLISH = "publish";
	public static final String UNPUBLISH = "unpublish";	
	
	/**
	 * Keys for the scoring, browse and round-result rows.
	 */
	public static final String EVALUATE = "evaluate";
	public static final String VIEW = "view";
	public static final String VIEW_TURN_RESULT = "viewTurnResult";	
	//关键事件
	public static String VIEW_KEY_EVENTS = "viewKeyEvents";
	//考核总结
	public static String VIEW_SUMARRY = "viewSummary";
	//修改指标结果
	public static String	MOD_INDI_RST = "modIndiRst";
	//强制分布
	public static String FORCE_DISTRIBUTE = "forceDistribute";
	//审核
	public static String PE_APPROVE = "peApprove";
	//弃审
	public static String PE_UNAPPROVE = "peUnapprove";

	/**
	 * Each key from here down appears in exactly one row of the constructor's table.
	 */
	public static final String ADD_INDICATOR = "addIndicator";
	public static final String DEL_INDICATOR = "delIndicator";
	public static final String DEL_EVALUATIONER = "delEvaluationer";
	public static final String EDIT_EVALUATIONER = "editEvaluationer";
	public static final String ADD_EVALUATIONER = "addEvaluationer";
	public static final String CREATE_PAPER = "createPaper";
	public static final String EDIT_PAPER = "editPaper";
	public static final String APPROVE_NOTE = "approveNote";
	public static final String EXPORT = "export";
	public final static String BATCH_EVALUATE = "batch_evaluate";
	public static final String GATHER_DETAIL = "gather_detail";
	public static final String EVALUATE_RETURN = "evaluate_return";
	/**
	 * Private so callers go through getInstance. Each construction runs every resource lookup
	 * again, which is what lets a rebuild pick up the current language.
	 */
	private PeButtonFactory(){
		// Every row holds, in order: the button key, a default Chinese label, a null third entry,
		// the handler method name, the icon file name, and a label fetched from the hrss_pe
		// resources by id. A few rows give an empty string as the last entry instead of a lookup.
		// Every row sets the third entry to null.
		String[][] strPeButtonInfos  = {
				{
	        		VIEW_INDICATOR_DETAIL, "查看指标明细", null,
	                "onViewPaperDetail", "paperDetail.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000391")},
	            {
	            	VIEW_APPRAISAL_AND_ADVICE, "查看综合评价", null,
	                "onViewAppraisalAndAdvice", "viewAppraisalAndAdvice.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000393")},
	            {
	                VIEW_EXTRA_SCORE, "查看加减分项", null,
	                "onViewExtraScore", "viewExtraScore.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000394")},
	            {
	                VIEW_INDI_EVA_LIST, "查看评分明细", null,
	                "onViewIndiEvaList", "viewIndiEvaList.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000396")},
					{
		        		VIEW_INDI_EVA_LIST, "查看评分明细", null,
		                "onViewIndiEvaList", "viewIndiEvaList.gif",
		                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000396")},
		            {
		                PESTAT, "统计", null,
		                "onPeStat", "peStat.gif",
		                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000397")},
		            {
		                RSTSUM, "计算", null,
		                "onRstSum", "rstSum.gif",
		                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000399")},
	            {
	            	CANCEL_RSTSUM, "取消计算", null,
	                "onCancelRstSum", "cancelRstSum.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000401")},	                 
	            {
	            	FREEZE_RELEASE, "冻结/发布", null,
	                "onFreezeAndRelease", "freezeAndRelease.gif", ""},		                
	            {
	            	FREEZE, "冻结", null,
	                "onFreeze", "freeze.gif",
	                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000404")},		                
	            {
	            	UNFREEZE, "解冻", null,
	                "onUnfreeze", "unfreeze.gif", ""},
	                {
	                    PUBLISH, "发布", null,
	                    "onPublish", "publish.gif",
	                    NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000407")},		                 
	                {
	                    UNPUBLISH, "取消发布", null,
	                    "onUnpublish", "unpublish.gif",
	                    NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000409")},					            
		            {
		            	EVALUATE, "打分", null,
		                "onEvaluate", "evaluate.gif",
		                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000411")},
		            {
		            	VIEW, "浏览", null,
		                "onView", "view.gif", ""},
		            {
		            	VIEW_TURN_RESULT, "轮次结果", null,
		                "onViewTurnResult", "viewTurnResult.gif",
		                NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000414")},
		               { VIEW_KEY_EVENTS, "关键事件",null,"onViewKeyEvents","viewKeyEvents.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000358")},
		               { VIEW_SUMARRY, "绩效总结",null,"onViewSummary","viewSummary.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000053")},
		               { MOD_INDI_RST, "修改指标结果",null,"onModIndiRst","modIndiRst.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000417")},
		               { FORCE_DISTRIBUTE, "强制分布",null,"onForceDistribute","forceDistribute.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000418")},
		               { PE_APPROVE, "审核",null,"onPeApprove","peApprove",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000419")},
		               { PE_UNAPPROVE, "弃审",null,"onPeUnapprove","peUnapprove",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000420")},
		               { ADD_INDICATOR, "增加指标",null,"onAddIndicator","addIndicator.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000421")},
		               { DEL_INDICATOR, "删除指标",null,"onDelIndicator","delIndicator.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000422")},		               
		               { ADD_EVALUATIONER, "增加考核人",null,"onAddEvaluationer","addEvaluationer.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000423")},
		               { DEL_EVALUATIONER, "删除考核人",null,"onDelEvaluationer","delEvaluationer.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000425")},		               
		               { EDIT_EVALUATIONER, "修改考核人",null,"onEditEvaluationer","editEvaluationer.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000426")},
		               { CREATE_PAPER, "创建",null,"onCreatePaper","createPaper.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000428")},
		               { EDIT_PAPER, "配置",null,"onEditPaper","editPaper.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000430")},		               
		             //审批意见按钮
		               { APPROVE_NOTE, "审批意见",null,"onApproveNote","approveNote.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000431")},
		             //导出
		               { EXPORT, "导出",null,"onExport","export.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000433")},
		               //批量打分
		               { BATCH_EVALUATE, "批量打分",null,"onBatchEvaluate","batch_evaluate.gif",NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000653")},
		               //汇总明细
		               { GATHER_DETAIL, "汇总明细", null, "onGatherDetail", "gatherDetail.gif", 
		            		   NCLangResOnserver.getInstance().getStrByID("hrss_pe", "HRSS-PE-000660")},
		               //退回
		               { EVALUATE_RETURN, "退回",null,"onEvaluateReturn","evaluateReturn.gif","" }
				};
		// ArrayUtils.addAll returns a new array with the inherited rows first and these rows after
		// them. If strButtonInfos is null, the result is a copy of this table alone.
		strButtonInfos = (String[][]) ArrayUtils.addAll(strButtonInfos, strPeButtonInfos);
	}	
}
