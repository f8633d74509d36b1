/*
 * Gives the current HTTP request and session through the Dorado context, and the user, corp and
 * data source stored in that session as HRSS_ attributes.
 */
package nc.bs.hrss.utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;

/**
 * 当前请求、会话及登录信息.
 */
public class HrssSessionUtils {

	public static HttpServletRequest getRequest() {
		// Works only when the current Dorado context is an HttpDoradoContext; otherwise the cast
		// throws.
		return ((HttpDoradoContext) DoradoContext.getContext()).getRequest();
	}

	public static HttpSession getSession() {
		// getSession() creates a session when none exists yet.
		return getRequest().getSession();
	}

	/** 登录用户主键 */
	public static String getLoginPkUser() {
		return (String) getSession().getAttribute("HRSS_PK_USER");
	}

	/** 登录业务单位主键 */
	public static String getLoginPkCorp() {
		return (String) getSession().getAttribute("HRSS_PK_CORP");
	}

	/** 数据源名称 */
	public static String getDataSourceName() {
		return (String) getSession().getAttribute("HRSS_DATA_SOURCE");
	}

	/** 公式解析器：休假计算按当前数据源解析公式 */
	public static Object getFpFuncParser() {
		return getDataSourceName();
	}
}
