/*
 * Backs the main portal frame by preparing session context for the logged-in person: default
 * business unit, default managed department and unit, and language. doLoadData fills dsUserConfig
 * through initConfig. initControls hides controls the user cannot use and can send the frame to a
 * page named by outside parameters. showLoginInfo fills the loginInfo dataset with a greeting
 * built from hrss_security. Remote calls handle keep-alive, report login data and switching of
 * managed department, unit or language; the switches accept only keys found in the session lists
 * HRSS_MNG_DEPTS and HRSS_MNG_CORPS.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.control.Label;
import com.bstek.dorado.view.control.command.RPCCommand;
import com.bstek.dorado.view.control.command.RequestCommand;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.utils.BIReportUtil;
import nc.bs.hrss.utils.CalendarUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.hr.utils.ResHelper;
import nc.itf.hrss.monitor.IUserMonitor;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.processor.MapProcessor;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.framework.rsa.Encode;
import nc.vo.sm.UserVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.login.LoginSessBean;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.login.LoginProcessor;
import org.marmot.nc.view.NcViewModel;
import org.marmot.utils.SpringUtils;

/**
 * 主框架视图模型.
 * 
 */
public class MainFrameViewModel extends NcViewModel {

	@Override
	public void init(int phase) throws Exception {
		// BI plugin setup runs only in phase 1, before the base class handles the phase.
		if (phase == 1) {
			BIReportUtil.initBIPlugin();
		}
		super.init(phase);
	}

	/** 加载数据集 */
	@Override
	protected void doLoadData() throws Exception {
		// initConfig runs after the base load and reads dsUserConfig and dsMngCorp as they stand
		// at that point.
		super.doLoadData();
		initConfig();
	}
	
	/** 加载数据集 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// The greeting record is added only when the swLoginInfo control is present, and before
		// the base load of the dataset.
		if("loginInfo".equals(dataset.getId()) && getControl("swLoginInfo")!=null)
			showLoginInfo(dataset);
		super.doLoadData(dataset);
	}

	/** 初始化配置 */
	private void initConfig() throws Exception {
		ViewDataset dsUserConfig = (ViewDataset) getDataset("dsUserConfig");
		// Without dsUserConfig nothing below is set, including the HRSS_PK_CORP and language
		// defaults.
		if (dsUserConfig == null)
			return;
		
		// Ensures there is a current record, so the setString calls below have a target.
		if (dsUserConfig.getCurrent() == null)
			dsUserConfig.insertRecord();
		
		// 业务单位信息
		DoradoContext context = DoradoContext.getContext();
		String psnCorp = (String) context.getAttribute(5, "HRSS_PSN_PK_CORP");//业务单位主键
		// The person's own business unit becomes the default HRSS_PK_CORP; changeManageDept may
		// replace it later.
		context.setAttribute(5, "HRSS_PK_CORP", psnCorp);//在这里把人员所在的业务单位设置为默认的业务单位.
		
		// 管理部门信息 在这里把管理者所拥有的所有部门中的一个设置成为默认的“管理部门”。
		List<String> mngDepts = (List<String>) context.getAttribute(5, "HRSS_MNG_DEPTS");
		if (mngDepts != null && mngDepts.size() > 0)
		{
			String mngDept = null;
			String psnDept = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");   // 管理者所在的部门. 可能为空.
			if(StringUtils.isEmpty(psnDept))
				psnDept = (String) context.getAttribute(5, "HRSS_PK_DEPT");			// 管理者所在的业务部门. 可能为空
			
			// Example: with managed depts [A, B] and the manager's own dept B, B is chosen; with
			// own dept C or empty, A is chosen as the first entry.
			if (mngDepts.contains(psnDept))									// 判断当前管理者所在的部门是否属于管理部门
				mngDept = psnDept;
			else
				mngDept = (String) mngDepts.get(0);							// 否则取管理部门的第一个作为默认的管理部门
			
			IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
			// The chosen department's record supplies the pk, inner code, name and unit for both
			// the context and dsUserConfig.
			DeptdocVO deptVO = deptSrv.findDeptdocVOByPK(mngDept);
			
			context.setAttribute(5, "HRSS_MNG_PK_DEPT", deptVO.getPk_deptdoc());
			context.setAttribute(5, "HRSS_MNG_DEPT_INNERCODE", deptVO.getInnercode());
			
			dsUserConfig.setString("mss_pk_dept", deptVO.getPk_deptdoc());
			dsUserConfig.setString("mss_deptname", deptVO.getDeptname());
			dsUserConfig.setString("mss_deptinnercode", deptVO.getInnercode());
			dsUserConfig.setString("mss_pk_corp", deptVO.getPk_corp());
		}

		// 管理单位信息
		Dataset dsMngCorps = getDataset("dsMngCorp");
		if (dsMngCorps != null && dsMngCorps.getCurrent()!=null) 
		{
			String pkCorp = (String) context.getAttribute(5,"HRSS_PK_CORP");
			// Resolution order: first the record matching HRSS_PK_CORP, then the record keyed
			// "0001" relabelled with a localized name, then the current record.
			Record rec = dsMngCorps.find("pk_corp", pkCorp);
			if(rec==null)
			{
				rec = dsMngCorps.find("pk_corp", "0001");
				if(rec!=null)
					rec.setString("unitname",NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000002"));//全集团 --默认为全部业务单位权限
			}
			if(rec==null)
				rec = dsMngCorps.getCurrent();
				
			String mngCorp = rec.getString("pk_corp");
			String mngUnitName = rec.getString("unitname");
			// Only the unit key goes into context; the unit name is kept for display in
			// dsUserConfig.
			context.setAttribute(5, "HRSS_MNG_PK_CORP",mngCorp);

			dsUserConfig.setString("admin_pk_corp", mngCorp);
			dsUserConfig.setString("admin_unitname", mngUnitName);
		}
		
		// 语言版本
		String langCode = (String)context.getAttribute(5, "HRSS_LANG_CODE");
		// A missing language defaults to simpchn and is written back, so later readers see the
		// same value.
		if (StringUtils.isEmpty(langCode)) {
			langCode = "simpchn"; // 默认为简体中文
			context.setAttribute(5, "HRSS_LANG_CODE", langCode);
		}
		dsUserConfig.setString("hrss_lang_code", langCode);
	}
	
	@Override
	protected void initControls() throws Exception {
		super.initControls();

		// The keepAlive command's timeout parameter is the monitor's interval in milliseconds; for
		// example, 60 seconds gives 60000.
		IUserMonitor monitor = (IUserMonitor) NCLocator.getInstance().lookup(IUserMonitor.class.getName());
        ((RPCCommand)getControl("keepAlive")).parameters().setLong("timeout", monitor.getKeepAliveSeconds() * 1000);


		//修改当前语言版本，显示不同本地化日期
		String LogonLang = (String)HrssSessionUtils.getSession().getAttribute("HRSS_LANG_CODE");
	    // The code english selects the English-format date; any other code uses the default date
	    // text.
	    if (LogonLang.equals("english")){
	      ((Label)getControl("lbDate")).setText(CalendarUtil.getEnglishToday());
	    }else{
	      ((Label)getControl("lbDate")).setText(CalendarUtil.getToday());
	    }
	    //隐藏“管理部门”和“单位”
	    List<String> mngDepts = (List)HrssSessionUtils.getSession().getAttribute("HRSS_MNG_DEPTS");
	    // Department controls are hidden when there is no managed department, or when the only one
	    // is the person's own business department.
	    if ((null == mngDepts) || (mngDepts.size() == 0) || (
	    		(mngDepts.size() == 1) && (
	    				mngDepts.get(0).equals(HrssSessionUtils.getSession().getAttribute("HRSS_PK_DEPT")))))
	    {
	      getControl("lbDept").setIgnored(true);
	      getControl("edtDept").setIgnored(true);
	    }
	    List<String> mngCorps = (List)HrssSessionUtils.getSession().getAttribute("HRSS_MNG_CORPS");
	    // The same rule applies to units, compared against the login unit.
	    if ((null == mngCorps) || (mngCorps.size() == 0) ||  (
	    		(mngCorps.size() == 1) && (
	    				mngCorps.get(0).equals(HrssSessionUtils.getLoginPkCorp())))){
		        getControl("lbCorp").setIgnored(true);
		        getControl("edtCorp").setIgnored(true);
	      	}
	    
	    //登录信息系统参数
	    DoradoContext context = DoradoContext.getContext();
	    
	    Boolean isShow = (Boolean)context.getAttribute(5, "HRSS_SHOW_LOGININFO_FLAG");
	    String pkPsnbasDoc = (String)context.getAttribute(5, "HRSS_PK_PSNBASDOC");
	    // isHasBizRole is true when HRSS_PK_PSNBASDOC is empty, and in that case the greeting
	    // switch is hidden.
	    boolean isHasBizRole = StringUtils.isEmpty(pkPsnbasDoc);
	    // The flag is consumed by removing it after the first read, so a later initControls finds
	    // it null and hides the greeting.
	    if(isShow!=null){
		    if(!isShow || isHasBizRole) {
		    	getControl("swLoginInfo").setIgnored(true);
		    }
		    context.removeAttribute(5, "HRSS_SHOW_LOGININFO_FLAG");
	    }else{
	    	getControl("swLoginInfo").setIgnored(true);
	    }
	    
	    // 当用户通过地址方式访问门户页面时(像EBS的MSS) 获取控件所需参数
	    Map<String, String> paramMap = (Map<String, String>)context.getAttribute(5, "HRSSUDPARAM");
	    if(paramMap == null)
	      return;
	    // The parameter map is removed once read, so the page routing below happens only on the
	    // first frame load after the map is set.
	    context.removeAttribute(5, "HRSSUDPARAM");
	    
	    // 获取外围的功能点代码（_Hfuncode）和/或URL（_Hurl）
	    String funcCode = paramMap.get("_Hfuncode");
	    paramMap.remove("_Hfuncode");
	    
	    String funcUrl = null;
	    // A function code takes precedence: the class name of its first registered function
	    // becomes the page path, and _Hurl then stays in the map and is passed on as an ordinary
	    // parameter. _Hurl is used as the path only when no function code is given.
	    if(StringUtils.isNotEmpty(funcCode)){
	    	FuncRegisterVO[] funcRegVOs = SFServiceFacility.getFuncRegisterQueryService()
	    	.queryByFunCode(funcCode);
	    	if(funcRegVOs != null && funcRegVOs.length > 0){
			funcUrl = funcRegVOs[0].getClassName();
	    	}
	    }else{ 
	    	funcUrl = paramMap.get("_Hurl");
	    	paramMap.remove("_Hurl");
	    }
	    if(StringUtils.isNotEmpty(funcUrl)){
	    	// A leading slash is dropped, so "/page" becomes "page", before the path is set on
	    	// cmdOpenPage.
	    	if(funcUrl.startsWith("/")) funcUrl = funcUrl.substring(1);
			RequestCommand cmd = (RequestCommand)getControl("cmdOpenPage");
			cmd.setPath(funcUrl);
			ParameterSet params = (ParameterSet)cmd.parameters();
			params.setString("_funcode", funcCode);
			
			// Every remaining outside parameter is copied onto the command, overwriting same-named
			// ones, including _funcode if the map has that key.
			if(paramMap != null){
			//用外围参数覆盖主界面数据集
			Set paramKeySet = paramMap.keySet();
			Iterator it = paramKeySet.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				params.setValue(key, paramMap.get(key));
			}
			}
			
	    }
	    

	}

	/** 保持在线 */
	public void keepAlive(ParameterSet para, ParameterSet outPara) throws Exception {
    	HttpServletRequest httpRequest = HrssSessionUtils.getRequest();
    	IUserMonitor monitor = (IUserMonitor) NCLocator.getInstance().lookup(IUserMonitor.class.getName());
    	String sessionId = httpRequest.getSession().getId();
    	String userId = (String) httpRequest.getSession().getAttribute("HRSS_PK_USER");
    	String remoteAddr = httpRequest.getRemoteAddr();
    	String dsName = (String) httpRequest.getSession().getAttribute("HRSS_DATA_SOURCE");
    	LoginSessBean lsb = (LoginSessBean) httpRequest.getSession().getAttribute("UAP_LOGIN_SESS_BEAN");
    	String ncSid = (null == lsb) ? null : lsb.getSID();

    	DoradoContext context = DoradoContext.getContext();
    	int maxIdleMinutes = ((Integer)context.getAttribute(9, "maxIdleMinutes")).intValue();
    	// maxCount is how many keep-alive calls fit in the idle limit, using integer division; for
    	// example, 30 minutes at 60-second calls gives 30.
    	int maxCount = maxIdleMinutes * 60 / monitor.getKeepAliveSeconds();

    	if (null == HrssSessionUtils.getSession().getAttribute("HRSS_ALIVE_COUNT")) {
    		HrssSessionUtils.getSession().setAttribute("HRSS_ALIVE_COUNT", Integer.valueOf(0) );
    	}
    	int count = ((Integer)HrssSessionUtils.getSession().getAttribute("HRSS_ALIVE_COUNT")).intValue();
    	// With maxCount 30, the counter reaches 31 on the 31st call, and the 32nd call logs the
    	// session out and returns offline=Y; this method only ever increments the counter.
    	if (count > maxCount) {
    		monitor.getOnlineUsers().remove(sessionId);
    		LoginProcessor loginProcessor = (LoginProcessor) SpringUtils.getBeanFactory().getBean("loginProcessor");
    		loginProcessor.logout(httpRequest);
    		outPara.setString("offline", "Y");
    	} else {
    		count++;
    		HrssSessionUtils.getSession().setAttribute("HRSS_ALIVE_COUNT", Integer.valueOf(count) );
    		// Each tolerated call refreshes the online record with the session, user, address,
    		// data source and NC session id, which is null when there is no login bean.
    		monitor.refreshOnlineUserInfo(sessionId, userId, remoteAddr, dsName, ncSid);
    	} 
	}



	/** 切换管理部门 */
	@SuppressWarnings("unchecked")
	public void changeManageDept(ParameterSet para, ParameterSet outPara) throws Exception
	{
		HttpSession session = HrssSessionUtils.getSession();
		String pkDeptdoc = para.getString("pk_deptdoc");
		if (StringUtils.isNotEmpty(pkDeptdoc)) 
		{
			List<String> mngDepts = (List<String>) session.getAttribute("HRSS_MNG_DEPTS");
			// Department keys outside the session's managed list are ignored, with nothing
			// changed.
			if (mngDepts == null || !mngDepts.contains(pkDeptdoc))
				return;
			IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
			DeptdocVO deptVO = deptSrv.findDeptdocVOByPK(pkDeptdoc);
			session.setAttribute("HRSS_MNG_PK_DEPT", pkDeptdoc);
			session.setAttribute("HRSS_MNG_DEPT_INNERCODE", deptVO.getInnercode());
			// Switching department also switches the default business unit to that department's
			// unit.
			session.setAttribute("HRSS_PK_CORP", deptVO.getPk_corp());
		} 
		else
		{
			// An empty department key restores the person's own business unit; the managed
			// department attributes stay as they were.
			String pkCorp = (String)session.getAttribute("HRSS_PSN_PK_CORP");
			session.setAttribute("HRSS_PK_CORP",pkCorp);
		} 
	}
	
	/** 切换管理单位 */
	@SuppressWarnings("unchecked")
	public void changeManageCorp(ParameterSet para, ParameterSet outPara) throws Exception 
	{
		HttpSession session = HrssSessionUtils.getSession(); 
		List<String> mngCorps = (List<String>) session.getAttribute("HRSS_MNG_CORPS");
		// The managed unit changes only for a key found in the session's HRSS_MNG_CORPS list; any
		// other key is ignored.
		if (mngCorps == null || !mngCorps.contains(para.getString("pk_corp")))
			return;
		session.setAttribute("HRSS_MNG_PK_CORP", para.getString("pk_corp"));
	}

	/** 切换语言 */
	public void changeLang(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		String langCode = parameters.getString("langCode");
		// An empty or missing code falls back to simpchn, the same default initConfig uses.
		if (StringUtils.isEmpty(langCode)) {
			langCode = "simpchn"; // 默认为简体中文
		}
		DoradoContext context = DoradoContext.getContext();
		context.setAttribute(5, "HRSS_LANG_CODE", langCode);
	}
	
	/** 获取报表相关信息 */
	public void getReportInfo(ParameterSet para, ParameterSet outPara) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkUser = (String) context.getAttribute(5, "HRSS_PK_USER");
		String ds = (String) context.getAttribute(5, "HRSS_DATA_SOURCE");;
		// Without a logged-in user or a matching UserVO, the out parameters stay empty.
		if (StringUtils.isEmpty(pkUser)) return;  
		
		IUserManageQuery userMgr = (IUserManageQuery) NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		UserVO user = userMgr.getUser(pkUser);
		if (user == null) return;
		
		outPara.setValue("reportLoginU", user.getUserCode());
		Encode code = new Encode();
		String pswd = user.getUserPassword();

		// reportLoginS is set only when a code is passed, encoded with Encode; reportLoginP
		// carries the password value as read from the user record.
		String sn = para.getString("code"); // SN 编码
		if (StringUtils.isNotEmpty(sn)) {
			outPara.setString("reportLoginS", code.encode(sn));
		}
		outPara.setValue("reportLoginP", pswd);
		outPara.setValue("reportLoginD", ds);
	}
	
	private Map getLoginInfo() throws Exception {
		PersistenceDAO dao = new PersistenceDAO();
		// Reads the hrss_security data for the person in HRSS_PK_PSNBASDOC, with MapProcessor
		// keying the result by column name.
		String sql = "select * from hrss_security where pk_psnbasdoc='"+
					 HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC")+"'";
		Map result = (Map)dao.executeQuery(sql,new MapProcessor());
		return result;
	}
	
	private void showLoginInfo(ViewDataset dataset){
		Map map = null;
		try {
			map = getLoginInfo();
		} catch (Exception e) {
			// A failed lookup is only logged, which leaves map null, so no greeting record is
			// added.
			Logger.warn(e);
		}
		
		if(map!=null){
			try {
				StringBuilder loginContent = new StringBuilder();
				String psnname = (String) map.get("psnname");
				// Falls back to the context's HRSS_USER_NAME when the security row has no name.
				if (StringUtils.isEmpty(psnname)) {
					psnname = (String) DoradoContext.getContext().getAttribute("HRSS_USER_NAME");
				}
				Integer logintimes = (Integer) map.get("login_times");
				String lastLogints = (String) map.get("last_login_ts");
				String header = ResHelper.getString("hrss_pub", "loginInfoTip");// 您好,
																				// {0}！
				String count = ResHelper.getString("hrss_pub", "loginInfoCount");// 自创建安全账号以来，您已成功登录{0}次：
				String dateTip = "";
				// The record is inserted before formatting, so a failure below leaves a record
				// with no content rather than no record.
				Record r = dataset.insertRecord();
				
				loginContent.append(MessageFormat.format(header, psnname.trim()));
				// Lines are joined by a CRLF followed by four tabs.
				loginContent.append("\r\n\t\t\t\t");
				loginContent.append(MessageFormat.format(count, logintimes));
				Date date = null;
				// last_login_ts is parsed as yyyy-MM-dd HH:mm:ss and shown in the localized
				// hrssLoginTimeFormat; without it, only the greeting and count lines appear.
				if(lastLogints != null){
					SimpleDateFormat displayFormat = 
						new SimpleDateFormat(ResHelper.getString("hrss_pub", "hrssLoginTimeFormat"));
					SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					date = parseFormat.parse(lastLogints);
					dateTip = displayFormat.format(date);
				}
				if(lastLogints != null){
					String lastLoginInfoDate = ResHelper.getString("hrss_pub", "loginInfoLastLoginDate");// 您上次登录的时间：{0} 
					String lastLoginInfoTime = ResHelper.getString("hrss_pub", "loginInfoLastLoginTime");// {0}.    
					loginContent.append("\r\n\t\t\t\t");
					loginContent.append(MessageFormat.format(lastLoginInfoDate, dateTip));
					loginContent.append("\r\n\t\t\t\t");
					// The last line repeats the parsed time in HH:mm:ss form.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					if(date != null)
						loginContent.append(MessageFormat.format(lastLoginInfoTime,sdf.format(date)));
				}
				
				r.set("content", loginContent.toString());
				
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
	
	public static boolean funcEnabled(String funcode) {
		String pkCorp = HrssSessionUtils.getLoginPkCorp();
		String pkUser = HrssSessionUtils.getLoginPkUser();
		// Selects function codes starting with E00290 that the user holds through the self-service
		// role in the login unit, where the grant is either for that unit or marked common.
		String sql = "SELECT DISTINCT sm_funcregister.cfunid AS FUN_ID, sm_funcregister.fun_code AS FUN_CODE "
			+ "FROM sm_funcregister INNER JOIN sm_power_func sm_power_func on (sm_funcregister.cfunid = sm_power_func.resource_data_id) "
			+ "INNER JOIN sm_role sm_role on (sm_power_func.pk_role = sm_role.pk_role) "
			+ "INNER JOIN sm_user_role sm_user_role on (sm_role.pk_role = sm_user_role.pk_role) "
			+ "WHERE (sm_funcregister.fun_code like 'E00290%') and (sm_role.pk_role = '0001SELFSRV-ROLE-ESS') "
			+ "and (sm_user_role.pk_corp = ?) "
			+ "and (sm_user_role.cuserid = ?) "
			+ "and ((sm_power_func.pk_corp = ?) or (sm_power_func.iscommon_power = 'Y'))";

		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> funcs = new ArrayList<String>();
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			// The login unit is bound twice: once for the user-role row and once for the function
			// grant.
			pstmt.setString(1, pkCorp);
			pstmt.setString(2, pkUser);
			pstmt.setString(3, pkCorp);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				funcs.add(rs.getString("FUN_CODE"));
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error Loading Pub PowerFunc.", e);
			// A query failure sets funcs to null, so the method answers false.
			funcs = null;
		} finally {
			if (null != rs) {
				try { rs.close(); } catch (Exception e) { Logger.warn(e); }
			}
			if (null != pstmt) {
				try { pstmt.close(); } catch (Exception e) { Logger.warn(e); }
			}
			if (null != persist) {
				persist.release();
			}
		}
		if (null == funcs) {
			return false;
		}
		// Only E0029001 and E0029004 can return true, and only when the query returned that code;
		// any other code returns false.
		if ("E0029001".equals(funcode)) {
			return funcs.contains("E0029001");
		}else if ("E0029004".equals(funcode)) {
			return funcs.contains("E0029004");
		} 
		return false;
	}
	
}
