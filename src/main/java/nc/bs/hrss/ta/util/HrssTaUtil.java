/*
 * Provides server-side helpers for the time-attendance self-service bills. A lazily built table of
 * per-bill-type settings drives bill-number allocation and return, together with system
 * parameters. Other helpers fill year and month datasets from attendance periods, and gather
 * warning or error text in a view model's properties. The rest check a person's attendance record
 * and a submitted bill's applier and company, and build SQL that lists persons against holiday
 * control rows. Every config lookup goes through getConfigs, which builds the map on first use.
 * The message helpers share one property key, so repeated calls within a request add lines to the
 * same hint.
 */
package nc.bs.hrss.ta.util;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.pf.HrssPfConfig;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.sfapp.util.SFAppServiceUtil;
import nc.hr.utils.ResHelper;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.sfapp.IBillcodeRuleService;
import nc.vo.hr.comp.pf.PFConfig;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.billcodemanage.BillCodeObjValueVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_006.PeriodSetVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_008.SignbVO;
import nc.vo.tbm.tbm_008.SignhVO;
import nc.vo.tbm.tbm_011.ChangeclassbVO;
import nc.vo.tbm.tbm_011.ChangeclasshVO;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;
import nc.vo.tbm.tbm_015.AwaybVO;
import nc.vo.tbm.tbm_015.AwayhVO;
import nc.vo.tbm.tbm_017.LeavebVO;
import nc.vo.tbm.tbm_017.LeavehVO;
import nc.vo.tbm.tbm_030.TBMPsndocSQL;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class HrssTaUtil {

	/**
	 * Key of the view-model property that collects the warning and error text written by the
	 * setWarnMessage and setErrorMessage overloads.
	 */
	public static  String ALERT_HINT = "_alertHint";
	/**
	 * Key of the view-model property that receives the button state passed to the three-argument
	 * setErrorMessage overloads.
	 */
	public static  String ERROR_BTNSTATE = "_errorBtnState";
	/**
	 * 调班单据类型
	 */
	public static final String BILLTYPE_SCHEDULE = "B3";
	/**
	 * 加班单据类型
	 */
	public static final String BILLTYPE_OVERTIME = "B4";
	/**
	 * 出差单据类型
	 */
	public static final String BILLTYPE_AWAY = "B5";
	/**
	 * 休假单据类型
	 */
	public static final String BILLTYPE_LEAVE = "B6";
	/**
	 * 签卡单据类型
	 */
	public static final String BILLTYPE_SIGN = "6201";
	
	/**
	 * Built on first use by initConfig under the lock of getConfigs and then shared by every
	 * caller. getConfigs hands out this same map, so a change made through it is seen by all later
	 * lookups.
	 */
	private static HashMap<String, BillConfig> configMap = null;
	/**
	 * 单据配置类
	 */
	public static class BillConfig {
		private String billType = null;
		private String billButton = null;
		/**
		 * Stores a language-resource id rather than display text; getBillName turns it into text.
		 */
		private String billName = null;
		private String pkField = null;
		private String applierField = null;
		/**
		 * Stays null for the schedule-change and sign-card configs, because initConfig never sets
		 * it for them.
		 */
		private String sumhourField = null;
		/**
		 * System parameter code read by isAutoCreateBillCode; an empty value turns automatic
		 * numbering off for the type.
		 */
		private String billCodeKey = null;
		private Class<? extends SuperVO> headClass = null;
		private Class<? extends SuperVO> bodyClass = null;
		public String getBillType() {
			return billType;
		}
		public void setBillType(String billType) {
			this.billType = billType;
		}
		public String getBillButton() {
			return billButton;
		}
		public void setBillButton(String billButton) {
			this.billButton = billButton;
		}
		public String getBillName() {
			// Looks the stored id up in the "hrss_ta" resource group on every call, so the text
			// follows the server's current language.
			return NCLangResOnserver.getInstance().getStrByID("hrss_ta", billName);
		}
		public void setBillName(String billName) {
			this.billName = billName;
		}
		public String getPkField() {
			return pkField;
		}
		public void setPkField(String pkField) {
			this.pkField = pkField;
		}
		public String getApplierField() {
			return applierField;
		}
		public void setApplierField(String applierField) {
			this.applierField = applierField;
		}
		public String getSumhourField() {
			return sumhourField;
		}
		public void setSumhourField(String sumhourField) {
			this.sumhourField = sumhourField;
		}
		public String getBillCodeKey() {
			return billCodeKey;
		}
		public void setBillCodeKey(String billCodeKey) {
			this.billCodeKey = billCodeKey;
		}
		public Class<? extends SuperVO> getHeadClass() {
			return headClass;
		}
		public void setHeadClass(Class<? extends SuperVO> headClass) {
			this.headClass = headClass;
		}
		public Class<? extends SuperVO> getBodyClass() {
			return bodyClass;
		}
		public void setBodyClass(Class<? extends SuperVO> bodyClass) {
			this.bodyClass = bodyClass;
		}
	}
	/**
	 * Synchronized so that concurrent first calls cannot run initConfig twice or see a half-filled
	 * map.
	 */
	public static synchronized Map<String,BillConfig> getConfigs(){
		if(configMap == null) {
			initConfig();
		}
		return configMap;
	}
	/**
	 * Returns null for a bill type that initConfig did not register, for example "B9".
	 */
	public static BillConfig getConfig(String billType){
		return getConfigs().get(billType);
	}
	/**
	 * Registers exactly five configs, keyed by the BILLTYPE_ constants. The sign-card bill differs
	 * from the other four in its applier field, "pk_applier" instead of "applier".
	 */
	private static void initConfig(){
		configMap = new HashMap<String,BillConfig>();
		//调班
		BillConfig scheduleConfig = new BillConfig();
		scheduleConfig.setBillType(BILLTYPE_SCHEDULE);
		scheduleConfig.setBillButton("调班申请");
		scheduleConfig.setBillName("HRSS-TA-000076");
		scheduleConfig.setPkField("pk_changeclass_h");
		scheduleConfig.setApplierField("applier");
		scheduleConfig.setHeadClass(ChangeclasshVO.class);
		scheduleConfig.setBodyClass(ChangeclassbVO.class);
		scheduleConfig.setBillCodeKey("TBM_CHG01");
		configMap.put(scheduleConfig.getBillType(), scheduleConfig);
		//加班
		BillConfig overtimeConfig = new BillConfig();
		overtimeConfig.setBillType(BILLTYPE_OVERTIME);
		overtimeConfig.setBillButton("加班申请");
		overtimeConfig.setBillName("HRSS-TA-000077");
		overtimeConfig.setPkField("pk_overtime_h");
		overtimeConfig.setApplierField("applier");
		overtimeConfig.setSumhourField("overtimesumhour");
		overtimeConfig.setHeadClass(OvertimehVO.class);
		overtimeConfig.setBodyClass(OvertimebVO.class);
		overtimeConfig.setBillCodeKey("HROM01");
		configMap.put(overtimeConfig.getBillType(), overtimeConfig);
		//出差
		BillConfig awayConfig = new BillConfig();
		awayConfig.setBillType(BILLTYPE_AWAY);
		awayConfig.setBillButton("出差申请");
		awayConfig.setBillName("HRSS-TA-000000");
		awayConfig.setPkField("pk_away_h");
		awayConfig.setApplierField("applier");
		awayConfig.setSumhourField("awaysumhour");
		awayConfig.setHeadClass(AwayhVO.class);
		awayConfig.setBodyClass(AwaybVO.class);
		awayConfig.setBillCodeKey("HRBT02");
		configMap.put(awayConfig.getBillType(), awayConfig);
		//休假
		BillConfig leaveConfig = new BillConfig();
		leaveConfig.setBillType(BILLTYPE_LEAVE);
		leaveConfig.setBillButton("休假申请");
		leaveConfig.setBillName("HRSS-TA-000021");
		leaveConfig.setPkField("pk_leave_h");
		leaveConfig.setApplierField("applier");
		leaveConfig.setSumhourField("leavesumhour");
		leaveConfig.setHeadClass(LeavehVO.class);
		leaveConfig.setBodyClass(LeavebVO.class);
		leaveConfig.setBillCodeKey("TBM_HRLM04");
		configMap.put(leaveConfig.getBillType(), leaveConfig);
		//签卡
		BillConfig signConfig = new BillConfig();
		signConfig.setBillType(BILLTYPE_SIGN);
		signConfig.setBillButton("签卡申请");
		signConfig.setBillName("HRSS-TA-000078");
		signConfig.setPkField("pk_signh");
		signConfig.setApplierField("pk_applier");
		signConfig.setHeadClass(SignhVO.class);
		signConfig.setBodyClass(SignbVO.class);
		signConfig.setBillCodeKey("TBM_CHG07");
		configMap.put(signConfig.getBillType(), signConfig);
	}
	/**
	 * 获取单据号
	 * @param billType
	 * 			单据类型
	 * @param pkCorp 
	 * 			集团
	 * @param userId
	 * 			当前用户
	 * @return
	 * @throws BusinessException 
	 */
	public static String getBillCode(String billType, String pkCorp, String userId) throws BusinessException {
		// Stays empty when numbering is manual, so callers get "" rather than null in that case.
		String billCode = "";
		boolean isAuto = isAutoCreateBillCode(billType, pkCorp);
        if (isAuto) {
    		// Uses the RequiresNew service call and passes null as its third argument. The object
    		// VO carries the company and the user for the numbering rule.
    		billCode = SFAppServiceUtil.getBillcodeRuleService().getBillCode_RequiresNew(billType, pkCorp,
                                                                           null, getObjVO(pkCorp, userId));
        }
        // Logs the bill type, the code it got and whether numbering was automatic, with resource
        // text between the parts.
        Logger.info(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000079") + billType + ":" + billCode + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000080") + isAuto);
        return billCode;
	}
	/**
	 * 释放单据号
	 * @param billType
	 * 			单据类型
	 * @param pkCorp
	 * 			集团
	 * @param userId
	 * 			当前用户
	 * @throws BusinessException 
	 */
	public static void releaseBillCode(String billType,String billCode, String pkCorp, String userId) throws BusinessException {
		// Returns a code only when the same automatic-numbering check that governed getBillCode
		// still holds. When numbering is manual, nothing is sent back to the rule service.
		if (isAutoCreateBillCode(billType, pkCorp)) {
			 IBillcodeRuleService billcodeRule = (IBillcodeRuleService) NCLocator.getInstance().lookup(IBillcodeRuleService.class.getName());
			 billcodeRule.returnBillCodeOnDelete(pkCorp, billType, billCode, getObjVO(pkCorp, userId));
		}
	}
	/**
	 * 查询当前单据类型是否自动生成单据号
	 * @param billType
	 * 				单据类型
	 * @param pkCorp
	 * 				集团
	 * @return
	 * @throws BusinessException 
	 */
	public static boolean isAutoCreateBillCode(String billType, String pkCorp) throws BusinessException {
		// Each guard below returns false. An unknown bill type, an empty parameter key, a schedule
		// bill with no time rule or with a change-code type of null or 0, or a parameter other
		// than "1" all mean manual numbering.
		BillConfig config = getConfig(billType);
		if(config == null) {
			return false;
		}
		String key = config.getBillCodeKey();
		if(StringHelper.isEmpty(key)){
			return false;
		}
		// Only schedule-change bills add this time-rule condition, which is checked before the
		// system parameter.
		if(BILLTYPE_SCHEDULE.equals(billType)){
			TimeruleVO rule = TADelegator.getTimerule().queryBypk(pkCorp);
			if(rule == null) {
				return false;
			}
			Integer autoNumber = rule.getChangeBillCodeType();
			if(autoNumber == null || autoNumber == 0){
				return false;
			}
		}
		String param = PubDelegator.getIParValue().getParaString(pkCorp, key);
		// Surrounding spaces are trimmed, so " 1 " counts as enabled while null, "0" or "Y" do
		// not.
		if(param != null && param.trim().equals("1")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 构造 BillCodeObjValueVO
	 * @param pkCorp
	 * @param userId
	 * @return
	 */
	public static BillCodeObjValueVO getObjVO(String pkCorp, String userId){
		BillCodeObjValueVO billCodeVo = new BillCodeObjValueVO();
		// Both attribute names come from the "common" resource group, so the keys match whatever
		// the numbering rule expects under the current language.
		billCodeVo.setAttributeValue(NCLangRes4VoTransl.getNCLangRes().getStrByID("common","UC000-0000404"), pkCorp);
		billCodeVo.setAttributeValue(NCLangRes4VoTransl.getNCLangRes().getStrByID("common","UC000-0002188"), userId);
		return billCodeVo;
	}
	
	/**
	 * 填充年份数据集
	 * @param dsYear
	 * @param pkCorp
	 * @param timeYear
	 * @return
	 * @throws BusinessException
	 */
	public static String fillYearData(ViewDataset dsYear, String pkCorp, String timeYear)
		throws BusinessException {
		// A missing dataset short-circuits before any query is run.
		if (dsYear == null) {
			return null;
		}
		PeriodVO[] periodVOs = TADelegator.getLmholiday()
				.queryLmholidayAllYear(pkCorp);
		// An empty or null period list leaves the dataset untouched and returns null.
		if (periodVOs != null && periodVOs.length > 0) {
			try {
				// Any loading failure is replaced by a localized BusinessException, and the
				// original cause is not passed on.
				dsYear.fromDO(periodVOs);
			} catch (Exception e) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000081"));
			}
			dsYear.moveFirst();
			// A requested year wins when the dataset holds a matching "timeyear" record. Otherwise
			// selection falls back to the last element of the query result.
			if (timeYear != null) {
				Record rec = dsYear.find("timeyear", timeYear);
				if (rec != null) {
					dsYear.setCurrent(rec);
					return timeYear;
				}
			}
			PeriodVO lastPeriod = periodVOs[periodVOs.length - 1];
			Record lastRec = dsYear.find("timeyear", lastPeriod.getTimeyear());
			if (lastRec != null) {
				dsYear.setCurrent(lastRec);
			}
			// The last period's year is returned even if no record for it was found, in which case
			// the current record stays wherever moveFirst left it.
			return lastPeriod.getTimeyear();
		} else {
			return null;
		}
	}
	
	/**
	 * 填充月份数据集
	 * @param dsMonth
	 * @param pkCorp
	 * @param timeYear
	 * @param posPeriod
	 * @return
	 * @throws BusinessException
	 */
	public static String fillMonthData(ViewDataset dsMonth, String pkCorp,
			String timeYear, String posPeriod) throws BusinessException {
		// Returns null without querying when the year or the dataset is missing.
		if (timeYear == null || dsMonth == null) {
			return null;
		}
		PeriodSetVO[] periodSetVos = TADelegator.getPeriod()
				.queryByCorpAndTimeyear(pkCorp, timeYear);
		if (periodSetVos == null || periodSetVos.length <= 0) {
			return null;
		}
		Record posRec = null;
		String m;
		// Inserts one record per period in query order. When several months equal posPeriod, the
		// last one inserted becomes the selected record.
		for (PeriodSetVO vo : periodSetVos) {
			m = vo.getTimemonth();
			Record rec = dsMonth.insertRecord();
			// Calls equals on the period's month, so a null posPeriod simply never matches.
			if (m.equals(posPeriod)) {
				posRec = rec;
			}
			rec.setValue("timemonth", m);
		}
		if (posRec != null) {
			dsMonth.setCurrent(posRec);
			return posPeriod;
		} else {
			// Without a match, the first record is made current and the first period's month is
			// returned; for periods 01 to 12 with posPeriod "13", "01" is the result.
			dsMonth.moveFirst();
			return periodSetVos[0].getTimemonth();
		}
	}
	/**
	 * 填充月份和当前封帐标记月份
	 * @param dsMonth
	 * @param pkCorp
	 * @param timeYear
	 * @param posPeriod
	 * @return HASH
	 * 		   (timeMonth, jzflag)
	 * @throws BusinessException
	 */
	public static Map<String, Object> fillMonthSealData(ViewDataset dsMonth, String pkCorp,
			String timeYear, String posPeriod) throws BusinessException {
		if (timeYear == null || dsMonth == null) {
			return null;
		}
		PeriodSetVO[] periodSetVos = TADelegator.getPeriod()
				.queryByCorpAndTimeyear(pkCorp, timeYear);
		if (periodSetVos == null || periodSetVos.length == 0) {
			return null;
		}
		Record posRec = null;
		String m;
		for (PeriodSetVO vo : periodSetVos) {
			m = vo.getTimemonth();
			Record rec = dsMonth.insertRecord();
			if (m.equals(posPeriod)) {
				posRec = rec;
			}
			rec.setValue("timemonth", m);
			// Stores the seal flag beside each month so the caller can tell which periods are
			// closed.
			rec.setValue("jzflag", vo.getJzflag());
		}
		Map<String, Object> result = new HashMap<String, Object>();
		if(posRec!=null) {
			dsMonth.setCurrent(posRec);
		} else {
			dsMonth.moveFirst();
			// Reads the record back after moveFirst, so both map values come from whichever record
			// the dataset now calls current.
			posRec = dsMonth.getCurrent();
		}
		result.put("timeMonth", posRec.getString("timemonth"));
		// The map keys are "timeMonth" and "jzflag", while the dataset fields are "timemonth" and
		// "jzflag".
		result.put("jzflag", posRec.getInt("jzflag"));
		return result;
	}
	/**
	 * 设置一个警示的消息，不会抛出异常，只适用于明确的警示信息
	 * @param viewModel
	 * @param msg
	 * @throws BusinessException
	 */
	public static void setWarnMessage(ViewModel viewModel,String msg) throws BusinessException {
		// Without a view model the message is dropped silently. This overload never throws despite
		// its declared exception.
		if(viewModel == null) {
			return ;
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		if(StringHelper.isEmpty(hint)) {
			hint = msg;
		} else {
			// Messages pile up one per line; a stored hint "A" plus msg "B" becomes "A\nB".
			hint = hint + "\n" + msg;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
	}
	/**
	 * 设置一个警示的异常信息，不会抛出异常，只适用于明确的警示异常
	 * @param viewModel
	 * @param e
	 * @throws BusinessException
	 */
	public static void setWarnMessage(ViewModel viewModel,BusinessException e) throws BusinessException {
		if(viewModel == null) {
			return ;
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		// Turns escaped control sequences in the exception text into real characters before it is
		// appended.
		String message = formatMessage(e.getMessage());
		if(StringHelper.isEmpty(hint)) {
			hint = message;
		} else {
			hint = hint + "\n" + message;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
	}
	/**
	 * 设置一个错误消息，视图状态不为1时直接抛出异常
	 * @param viewModel
	 * @param msg
	 * @throws BusinessException
	 */
	public static void setErrorMessage(ViewModel viewModel,String msg) throws BusinessException {
		if(viewModel == null) {
			return ;
		}
		// Only a view in state 1 collects the message for display; in any other state the message
		// is thrown at once as a BusinessException.
		if(viewModel.getState() != 1) {
			throw new BusinessException(msg);
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		if(StringHelper.isEmpty(hint)) {
			hint = msg;
		} else {
			hint = hint + "\n" + msg;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
	}
	/**
	 * 设置一个错误消息，视图状态不为1时直接抛出异常,并设置按钮状态
	 * @param viewModel
	 * @param msg
	 * @throws BusinessException
	 */
	public static void setErrorMessage(ViewModel viewModel,String msg,String btnState) throws BusinessException {
		if(viewModel == null) {
			return ;
		}
		if(viewModel.getState() != 1) {
			throw new BusinessException(msg);
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		if(StringHelper.isEmpty(hint)) {
			hint = msg;
		} else {
			hint = hint + "\n" + msg;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
		// Overwrites any earlier button state, unlike the hint, which is appended to.
		props.setString(HrssTaUtil.ERROR_BTNSTATE, btnState);
	}
	/**
	 * 设置一个错误异常，视图状态不为1时直接抛出异常
	 * @param viewModel
	 * @param e
	 * @throws BusinessException
	 */
	public static void setErrorMessage(ViewModel viewModel,BusinessException e) throws BusinessException {
		if(viewModel == null) {
			return ;
		}
		if(viewModel.getState() != 1) {
			// Rethrows the original exception object, so the caller sees its type and stack trace
			// unchanged.
			throw e;
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		String message = e.getMessage();
		message = formatMessage(message);
		if(StringHelper.isEmpty(hint)) {
			hint = message;
		} else {
			hint = hint + "\n" + message;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
	}
	/**
	 * 设置一个错误异常，视图状态不为1时直接抛出异常，并设置按钮状态
	 * @param viewModel
	 * @param e
	 * @throws BusinessException
	 */
	public static void setErrorMessage(ViewModel viewModel,BusinessException e,String btnState) throws BusinessException {
		if(viewModel == null) {
			return ;
		}
		if(viewModel.getState() != 1) {
			throw e;
		}
		MetaData props = viewModel.properties();
		String hint = props.getString(HrssTaUtil.ALERT_HINT);
		String message = e.getMessage();
		message = formatMessage(message);
		if(StringHelper.isEmpty(hint)) {
			hint = message;
		} else {
			hint = hint + "\n" + message;
		}
		props.setString(HrssTaUtil.ALERT_HINT, hint);
		// The last call in a request decides the button state.
		props.setString(HrssTaUtil.ERROR_BTNSTATE, btnState);
	}
	
	// 把转义的换行、制表、回车符还原成实际字符
	private static String formatMessage(String message) {
		if (message == null) {
			return message;
		}
		// The pattern matches a backslash followed by n; a message holding backslash-n as two
		// characters gets a real line break there.
		message = message.replaceAll("\\\\n", "\n");
		message = message.replaceAll("\\\\t", "\t");
		message = message.replaceAll("\\\\r", "\r");
		return message;
	}
	/**
	 * 获取TBM人员信息，没查询到人员信息则会直接报错；
	 * 进而对错误进行精确提示，包括多个任职或者没有任职和批准的信息
	 * @param pkPsndoc
	 * @param pkCorp
	 * @param begin
	 * @param end
	 * @return
	 * @throws BusinessException
	 */
	public static TBMPsndocVO getTbmPsndoc(String pkPsndoc, String pkCorp,
			UFDate begin, UFDate end) throws BusinessException {
		//开始日期取当天零点，结束日期取当天最后一秒
		UFDateTime beginTime = new UFDateTime(begin.toString()+" 00:00:00");
		// The two strings give the whole first day and the whole last day. UFDate's toString must
		// therefore give just the date part for UFDateTime to parse.
		UFDateTime endTime = new UFDateTime(end.toString()+" 23:59:59");
		return getTbmPsndoc(pkPsndoc, pkCorp, beginTime,endTime);
	}
	
	public static TBMPsndocVO getTbmPsndoc(String pkPsndoc, String pkCorp,
			UFDateTime begin, UFDateTime end) throws BusinessException {
		// Succeeds only when a single attendance record, the one in force at begin, lasts at least
		// until end; every other outcome throws a BusinessException.
		TBMPsndocVO beginTbmPsndoc = TADelegator.getITBMPsndoc()
				.queryByPsnDateTime(pkCorp, pkPsndoc, begin);
		if (beginTbmPsndoc == null) {
			// 获取人员信息为空，找出精确的提示
			TBMPsndocVO endTbmPsndoc = TADelegator
					.getITBMPsndoc().queryByPsnDateTime(pkCorp, pkPsndoc, end);
			String msg = null;
			// Neither instant has a record gives HRSS-TA-000087. A record at the end only gives
			// HRSS-TA-000086, filled with that record's begin and end times.
			if (endTbmPsndoc == null) {
				msg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000087");
			} else {
				UFDateTime endDocBegin = endTbmPsndoc.getBegindatetime();
				UFDateTime endDocEnd = endTbmPsndoc.getEnddatetime();
				String res = ResHelper.getString("hrss_ta", "HRSS-TA-000086");
				msg = MessageFormat.format(res, endDocBegin,
						endDocEnd);
			}
			throw new BusinessException(msg);
		} else{
			// The comparison is inclusive, so a record ending exactly at end still covers the
			// range.
			if(beginTbmPsndoc.getEnddatetime().compareTo(end) >= 0) {
				//有效人员信息和截止时间是同一条任职记录，不需要再获取人员信息
				return beginTbmPsndoc;
			} else {
				String msg = null;
				//有效人员信息和截止时间不是同一条任职记录，需要再获取人员信息判断
				UFDateTime beginDocBegin = beginTbmPsndoc.getBegindatetime();
				UFDateTime beginDocEnd = beginTbmPsndoc.getEnddatetime();
				TBMPsndocVO endTbmPsndoc = TADelegator
						.getITBMPsndoc().queryByPsnDateTime(pkCorp, pkPsndoc, end);
				// The range outruns the begin record. HRSS-TA-000082 names only that record when
				// nothing covers end, and HRSS-TA-000084 names both records when another one does.
				if(endTbmPsndoc == null) {
					String res = ResHelper.getString("hrss_ta", "HRSS-TA-000082");
					msg = MessageFormat.format(res, beginDocBegin, beginDocEnd);
				} else {
					UFDateTime endDocBegin = endTbmPsndoc.getBegindatetime();
					UFDateTime endDocEnd = endTbmPsndoc.getEnddatetime();
					String res = ResHelper.getString("hrss_ta", "HRSS-TA-000084");
					msg = MessageFormat.format(res, beginDocBegin, beginDocEnd, endDocBegin, endDocEnd);
				}
				throw new BusinessException(msg);
			}
		}
	}
	/**
	 * 验证单据提交数据是否正确
	 * @param headVo
	 * @param billType
	 * @throws Exception
	 */
	public static void validateCommit(SuperVO headVo, String billType) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		// The current user and company come from request attributes "HRSS_PK_USER" and
		// "HRSS_PK_CORP", which must be set earlier in the request.
		String pkUser = (String) context.getAttribute("HRSS_PK_USER");
		String pkCorp = (String) context.getAttribute("HRSS_PK_CORP");
		//验证预置申请人是否是当前添加人
		PFConfig config = HrssPfConfig.getConfig(billType).getPfConfig();
		String applier = (String) headVo.getAttributeValue(config.getBillWriterFieldCode());
		// Equals is called on the bill's value, so the head VO must carry an applier; a different
		// user raises HRSS-TA-000088.
		if(!applier.equals(pkUser)) {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000088"));
		}
		String billPkCorp = (String) headVo.getAttributeValue("pk_corp");
		// A bill whose pk_corp differs from the session company raises HRSS-TA-000089.
		if(!billPkCorp.equals(pkCorp)){
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000089"));
		}
	}
	/**
	 * 获取时间单位的名字
	 * @param unit
	 * @return
	 */
	public static String getUnitName(int unit){
		// Unit 2 maps to resource HRSS-TA-000075, and any other value, 0 or negative included,
		// maps to HRSS-TA-000074.
		if(unit == 2){
			return NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000075");
		}
		return NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000074");
	}
	/**
	 * 人员控制数据查询
	 * @param pkCorp
	 * @param year
	 * @param month
	 * @param pkTimeitem
	 * @param itemCode
	 * @param isPeriod
	 * @param con
	 * @return
	 * @throws BusinessException
	 */
	public static String getHolidayPsnsql(String pkCorp, String year,
			String month, String pkTimeitem, String itemCode, boolean isPeriod,
			String con) throws BusinessException {
		String validBeginDate = null;
		String validEndDate = null;
		PeriodSetVO[] periodSetVOs = TADelegator.getPeriod()
				.queryByCorpAndTimeyear(pkCorp, year);
		// A year with no periods is an IllegalArgumentException, whereas a missing month below is
		// a BusinessException.
		if (periodSetVOs == null || periodSetVOs.length == 0) {
			throw new IllegalArgumentException(year
					+ NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000097"));
		}
		// Without isPeriod the valid range runs from the first period's begin date to the last
		// period's end date, which relies on the query returning periods in order.
		if (!isPeriod) {// 年设置
			validBeginDate = periodSetVOs[0].getBegindate().toString();
			validEndDate = periodSetVOs[periodSetVOs.length - 1].getEnddate()
					.toString();
		} else {
			PeriodSetVO periodVO = null;
			// The loop does not stop at a match, so when months repeat the last matching period
			// sets the range.
			for (int i = 0; i < periodSetVOs.length; i++) {
				if (periodSetVOs[i].getTimemonth().equals(month)) {
					periodVO = periodSetVOs[i];
				}
			}
			if (periodVO == null) {
				throw new BusinessException(year + "-" + month
						+ NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000097"));
			}
			validBeginDate = periodVO.getBegindate().toString();
			validEndDate = periodVO.getEnddate().toString();
		}
		String fields = "bd_psndoc.pk_psndoc,bd_psndoc.psnname,bd_deptdoc.deptname ,bd_psndoc.psncode ,tbm_psndoc.tbm_prop";
        // 项目编码为110时只取已控制人员，否则用外连接带出全部人员
        String joinMode = "110".equals(itemCode) ? "inner " : "left outer "; 
        // The join always limits holiday rows to the given year. With isPeriod true it also limits
        // them to the given month.
        String extraJoinSql = 
             joinMode + "join tbm_lmholiday  on  "
           +"tbm_lmholiday.pk_psndoc=tbm_psndoc.pk_psndoc " +
        		    " and "+
        		     " tbm_lmholiday.curyear='"+quoteLiteral(year)+"' ";
		if (isPeriod) {
			extraJoinSql = extraJoinSql + " and tbm_lmholiday.curmonth = '"
					+ quoteLiteral(month) + "'";
		}
		// 构建条件
		String whereSql = "tbm_psndoc.pk_corp='" + quoteLiteral(pkCorp) + "' "
				+ "and tbm_psndoc.begindate<='" + validEndDate + "'"
				+ " and tbm_psndoc.enddate>='" + validBeginDate + "' and "
				+ "tbm_psndoc.enddatetime="
				+ "(select max(a.enddatetime) from tbm_psndoc a where a.pk_corp=tbm_psndoc.pk_corp "
				+ "and a.pk_psndoc=tbm_psndoc.pk_psndoc and a.begindate<='"
				+ validEndDate + "')";
		// Item code "110" pairs the inner join with a filter on the time item, so only persons
		// with a matching holiday row for that item remain.
		if ("110".equals(itemCode)) {
			whereSql = whereSql + "  and tbm_lmholiday.pk_timeitem='"
					+ quoteLiteral(pkTimeitem) + "' ";
		}
		if (StringHelper.isNotEmpty(con)) {
			// The extra condition is appended as given, with no quoting applied.
			whereSql += " and " + con;
		}
		// Field list, where clause and join are handed to the attendance SQL builder together with
		// two true flags.
		return TBMPsndocSQL.createQueryString(fields, null, whereSql,
				new String[] { extraJoinSql }, true, true);
	}

	// 转义SQL字符串常量中的单引号
	private static String quoteLiteral(String value) {
		// Doubling single quotes keeps a value inside its SQL literal; "O'Neil" becomes "O''Neil",
		// and null passes through as null.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
}
