/*
 * Hands the logged-in self-service user over to the NC client by registering the user with the
 * server's RegisterServlet. When the servlet answers with the user pk sent as key, it redirects to
 * the portal login with that key. Any other answer is logged and raised as a BusinessException.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.server.ServerConfiguration;
import nc.bs.hrss.login.AccountInfo;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.URLConnectionUtil;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hrss.login.NcUserRoleTool;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class NcSSOController extends Controller {
	
	public ActionForward doGotoNC(Action action, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		UserVO uvo = NcUserRoleTool.getUserByPK(HrssSessionUtils.getLoginPkUser());
		String userCode = uvo.getUserCode();
		
		String accCode = AccountInfo.getAccountCodeByDatasourceName(HrssSessionUtils.getDataSourceName());
		String pkCorp = HrssSessionUtils.getLoginPkCorp(); 
		
		String userPkAsKey = HrssSessionUtils.getLoginPkUser(); // 以pk_user作为key
		// The URL carries the user pk as key, the user code, the account code resolved from the
		// session's data source name, and the login corporation pk.
		String url = new StringBuilder(String.valueOf(ServerConfiguration.getServerConfiguration().getDefWebServerURL())).append("/service/RegisterServlet?")
            .append("&key=").append(userPkAsKey).append("&usercode=").append(userCode).append("&accountcode=")
            .append(accCode).append("&pkcorp=").append(pkCorp).toString();
		
		String ssoLoginResult = URLConnectionUtil.getDataFromURL(url);
		if (userPkAsKey.equals(ssoLoginResult)) {
			response.sendRedirect("/login.jsp?clienttype=portal&key=" + userPkAsKey);
		}

		else {
			Logger.error(">>>cc>>> SSO fail. ::: " + ssoLoginResult);
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000001"));
		}
		
		// Returns null because the redirect has already written the response.
		return null;
	}


}
