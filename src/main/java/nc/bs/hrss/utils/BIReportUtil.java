/*
 * Records in the Dorado context under BIReportType whether the signed-in corp has the QE module:
 * "qe" if it does, "none" otherwise.
 */
package nc.bs.hrss.utils;

import com.bstek.dorado.common.DoradoContext;

/**
 * BI报表插件: 记录已启用的报表类型(应用级属性 BIReportType).
 */
public class BIReportUtil {

	/** 查询引擎报表模块 */
	public static final String QE_MODULE = "QE";

	public static void initBIPlugin() {
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = HrssSessionUtils.getLoginPkCorp();
		String type = ModuleInstallInfo.isModuleInstalled(pkCorp, QE_MODULE) ? "qe" : "none";
		context.setAttribute(9, "BIReportType", type);
	}
}
