/*
 * Stand-in for the ERP host's performance appraisal service delegator: each service from the locator.
 */
package nc.itf.pe;

import nc.bs.framework.common.NCLocator;
import nc.itf.pe.formula.ICalculateService;
import nc.itf.pe.pe_001_03.IScoRuleService;
import nc.itf.pe.pe_002_03.IKeyEventAndSumService;
import nc.itf.pe.notice.IHRNoticeDeliver;
import nc.itf.pe.pe_003_01.IDocService;
import nc.itf.pe.pe_003_02.IEvaObjSetService;
import nc.itf.pe.pe_004_06.IExamResultCheckService;
import nc.itf.pe.pe_003_05.IRelSetService;
import nc.itf.pe.pe_004_01.IDocExeService;
import nc.itf.pe.pe_004_02.IExamEvaluateService;
import nc.itf.pe.pe_004_07.IEvaResService;
import nc.itf.pe.pe_005_01.IInterviewService;

public class PEDelegator {

	public static ICalculateService getCalculateService() {
		return NCLocator.getInstance().lookup(ICalculateService.class);
	}

	public static IDocExeService getDocExeService() {
		return NCLocator.getInstance().lookup(IDocExeService.class);
	}

	public static IDocService getDocService() {
		return NCLocator.getInstance().lookup(IDocService.class);
	}

	public static IEvaResService getEvaResService() {
		return NCLocator.getInstance().lookup(IEvaResService.class);
	}

	public static IExamEvaluateService getExamEvaluateService() {
		return NCLocator.getInstance().lookup(IExamEvaluateService.class);
	}

	public static IScoRuleService getScoRuleService() {
		return NCLocator.getInstance().lookup(IScoRuleService.class);
	}

	public static IInterviewService getInterviewService() {
		return NCLocator.getInstance().lookup(IInterviewService.class);
	}

	public static IKeyEventAndSumService getKeyEventAndSumService() {
		return NCLocator.getInstance().lookup(IKeyEventAndSumService.class);
	}

	public static IRelSetService getRelSetService() {
		return NCLocator.getInstance().lookup(IRelSetService.class);
	}

	public static IEvaObjSetService getEvaObjSetService() {
		return NCLocator.getInstance().lookup(IEvaObjSetService.class);
	}

	public static IExamResultCheckService getExamResultCheckService() {
		return NCLocator.getInstance().lookup(IExamResultCheckService.class);
	}

	public static IHRNoticeDeliver getNoticeDeliverService() {
		return NCLocator.getInstance().lookup(IHRNoticeDeliver.class);
	}
}
