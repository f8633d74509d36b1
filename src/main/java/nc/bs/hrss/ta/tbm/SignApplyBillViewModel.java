/*
 * Backs a Dorado bill view whose head holds an application and whose body holds sign-in and
 * sign-out time records. For a new bill, newBillDetail reads dates, shift bitmasks and
 * attendance-file keys from the request and fills the body from each day's shift calendar,
 * flagging times already held by other bills. On load, doLoadData tags each body row with its
 * attendance period and fills dsPeriod with per-period sign counts. On save, doUpdateData rebuilds
 * value objects, checks sealed periods, adds or edits the bill through the sign service and writes
 * the stored keys back onto the body rows. getTbmPsndoc and getOldSignTimes answer single-row
 * client requests; the time rule is fetched once and cached in timeRuleVO.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.utils.codec.EscapeUtils;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.ta.apply.TimeCheckApplyBillViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.IPeriod;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.algorithm.BillProcessHelper;
import nc.itf.uap.pf.IPFWorkflowQry;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFTime;
import nc.vo.tbm.pub001.CommonMethods;
import nc.vo.tbm.tbm_003.PsncalendarAllVO;
import nc.vo.tbm.tbm_003.PsncalendarbVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_008.SignbVO;
import nc.vo.tbm.tbm_008.SignhVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

import org.apache.commons.lang.StringUtils;

/**
 * Methods here report most problems through HrssTaUtil.setErrorMessage rather than by throwing;
 * toBillAggVO is the one that throws directly.
 */
public class SignApplyBillViewModel extends TimeCheckApplyBillViewModel {

	/**
	 * Lazy cache for getTimerule; it stays null until the first successful query.
	 */
	protected TimeruleVO timeRuleVO = null;

	/**
	 * Bit masks for the begin and end of up to four shifts, highest bit first. addRecordByWorkRest
	 * computes the same values with shifts: for shift index n the begin bit is 1 << ((3 - n) * 2 +
	 * 1) and the end bit is 1 << ((3 - n) * 2).
	 */
	public static final int ONEBEGIN = 128;
	public static final int ONEEND = 64;
	public static final int TWOBEGIN = 32;
	public static final int TWOEND = 16;
	public static final int THREEBEGIN = 8;
	public static final int THREEEND = 4;
	public static final int FOURBEGIN = 2;
	public static final int FOUREND = 1;


	/**
	 * Set to true in newBillDetail when the rule's import flag is "Y". While true, new rows get
	 * signstatus 0 for a start time and 1 for an end time; otherwise both get 2.
	 */
	private boolean hasInOutState = false;

	@Override
	public void initDatasets() throws Exception {
		// importDataFlag and signTimes are copied into the view properties only once, before
		// super.initDatasets runs. When no rule exists and the state is 1, an error message is set
		// and the properties stay absent.
		MetaData props = properties();
		if(!props.exists("importDataFlag")){
			TimeruleVO rule = this.getTimerule();
			if(rule == null){
				//300-消息提示
				if(this.getState() == 1){
					//erp缺少考勤规则参数设置
					HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000423"));
				}
			}else{
				props.setString("importDataFlag", rule.getImportDataFlag());
				props.setInt("signTimes", rule.getSignTimes());
			}
		}

		super.initDatasets();
	}

	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();

		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody =this.getBodyDataset();

		if (this.getState() == 1) {
			String pkCorp = dsHead.getString("pk_corp");
			// The head is marked as an application bill only when the field exists and a current
			// record is present.
			if (dsHead.getField("isappbill") != null &&  dsHead.getCurrent()!= null) {
				dsHead.setString("isappbill", "Y");
			}

			// 考勤期间处理
			if (dsBody != null && dsBody.recordSet().size() > 0) {

				// The first and last body rows are taken as the earliest and latest sign dates, so
				// the body must be sorted by signdate. pk_psndoc comes from the last row, so all
				// rows are treated as belonging to one person.
				Record rec = dsBody.recordSet().getFirst();
				Date min = rec.getDate("signdate");
				rec = dsBody.recordSet().getLast();
				Date max = rec.getDate("signdate");
				String pkPsndoc = rec.getString("pk_psndoc");
				UFDate begin = new UFDate(min);
				UFDate end = new UFDate(max);
				PeriodVO[] periods = TADelegator.getPeriod().queryPeriodAll(pkCorp, begin.toString(), end.toString());
				// 汇总各期间签到次数
				RecordIterator recIterator = dsBody.recordIterator();
				Record record = null;
				ViewDataset dsPeriod = this.getDataset("dsPeriod");
				for (PeriodVO period : periods) {
					// 为本期间内的签到记录设置期间
					int count = 0;
					Date endDate = period.getEnddate().toDate();
					String yearMonth = period.getTimeyear() + "-" + period.getTimemonth();
					// If the carried row lies beyond this period's end, the period is skipped with
					// continue and gets no dsPeriod row.
					if (record != null) {
						Date signDate = record.getDate("signdate");
						if (signDate.compareTo(endDate) > 0) {
							continue;
						}

						record.setString("tbm_period", yearMonth);
						// Only rows in state 1 add to the new-sign count, but every row in range
						// is tagged with the period.
						if (record.getState() == 1) {
							count++;
						}
					}
					// Example: signs on Jan 30 and Feb 2, with a January period ending Jan 31. Jan
					// 30 is tagged January. Feb 2 is read, fails the end test and breaks the loop,
					// then is carried into February and tagged there.
					while (recIterator.hasNext()) {
						record = recIterator.nextRecord();
						Date signDate = record.getDate("signdate");
						if (signDate.compareTo(endDate) > 0) {
							break;
						}
						record.setString("tbm_period", yearMonth);
						if (record.getState() == 1) {
							count++;
						}
					}

					// newsigntimes is the stored count for the whole period plus the state-1 rows
					// in this bill; for example, 3 stored plus 2 new gives 5.
					int oldSignTimes = getOldSignTimes(pkCorp, pkPsndoc, period.getBegindate(), period.getEnddate());
					int newSignTimes = count + oldSignTimes;
					Record periodRec = dsPeriod.insertRecord();
					periodRec.setString("period", yearMonth);
					periodRec.setString("begindate", period.getBegindate().toString());
					periodRec.setString("enddate", period.getEnddate().toString());
					periodRec.setInt("oldsigntimes", oldSignTimes);
					periodRec.setInt("newsigntimes", newSignTimes);
					Integer jzflag = period.getJzflag();
					periodRec.setInt("jzflag", jzflag == null ? 0 : jzflag);
					// 签到记录已全部处理
					if (!recIterator.hasNext() && record.getDate("signdate").compareTo(endDate) <= 0) {
						break;
					}
				}
			}

			int approveStatus = dsHead.getInt("approvestatus");
			// For approve statuses 8, 0 and 3 the body's ifapprove column is hidden.
			if(approveStatus==8
					|| approveStatus==0
					|| approveStatus==3){
				((ViewBaseField)dsBody.getField("ifapprove")).setVisible(false);
			}

			MetaData props = properties();
			// The applier's person key and name are looked up only on the first load and cached in
			// the view properties.
			if(!props.exists("pkPsndoc")){
				String applier = dsHead.getString("pk_applier");
				// 获取员工
				PsndocVO psndoc = this.getPsndocByUser(applier, pkCorp);
				//致命错误-erp缺少员工信息
				if(psndoc == null){
					HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000278"));
				}
				props.setString("pkPsndoc", psndoc.getPk_psndoc());
				props.setString("psnName", psndoc.getPsnname());
			}

			Record rec = dsHead.getCurrent();
			// A loaded head in state 3 is reset to 0, so it does not look edited. doUpdateData
			// calls editSignh only when the head is in state 3 or a body row changed.
			if(rec.getState()==3){
				rec.setState(0);
			}
		}
	}

	@Override
	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody =this.getBodyDataset();

		SignhVO headVO = (SignhVO)this.toSuperVO(dsHead.getCurrent());
		headVO.setIsappbill(true);
		headVO.setIshrssbill(UFBoolean.TRUE);
		RecordIterator ri = dsBody.recordIterator();
		// Visibility "all" makes the iterator also return rows in state 2, which are used only to
		// flag the body as changed and are not sent to the service.
		ri.setVisibility("all");
		List<SignbVO> bodyVOList = new ArrayList<SignbVO>();
		// bodyState ends as 0 only when every row is in state 0. A state-2 row sets it to 2, and
		// other rows raise it to the highest state seen.
		int bodyState = 0;
		while(ri.hasNext()){
			Record rec = ri.nextRecord();
			if(rec.getState() == 2){
				bodyState = 2;
				continue;
			}else{
				bodyState = bodyState < rec.getState()?rec.getState():bodyState;
			}
			SignbVO vo = (SignbVO)this.toSuperVO(rec);
			bodyVOList.add(vo);

			// 签到日期时间
			String signDate = vo.getSigndate().toString(), signTime = vo.getSigntime().toString();
			// signdatetime is rebuilt from the date and time strings joined by a space, and each
			// row sent is marked approved.
			UFDateTime signDateTime = new UFDateTime(signDate+" "+signTime);
			vo.setSigndatetime(signDateTime);
			vo.setIfapprove(UFBoolean.TRUE);
		}

		SignbVO[] bodyVOs = bodyVOList.toArray(new SignbVO[0]);
		headVO.setSignbVOs(bodyVOs);
		// 验证数据
		validateData(headVO, bodyVOs);

		Record headRec = dsHead.getCurrent();
		String pkHead = headVO.getPk_signh();
		// A head in state 1 is added with approve status 8. addSignh returns either a primary key
		// or, when the value fails CommonMethods.isPrimaryKey, text that is shown as the error.
		// The new key is written into the configured pk field of the head.
		if(headRec.getState() == 1){
			//保存挂起状态
			headVO.setApprovestatus(8);
			pkHead = TADelegator.getSign().addSignh(headVO);
			if(!CommonMethods.isPrimaryKey(pkHead)){
				HrssTaUtil.setErrorMessage(this, pkHead); //错误信息
			}
			// 获取主键字段
			String pkField = HrssTaUtil.getConfig(getBillType()).getPkField();
			headRec.setString(pkField, pkHead);
		}else if(headRec.getState() == 3 || bodyState != 0){
			TADelegator.getSign().editSignh(headVO);
		}
		// After saving, the stored body rows are read back and matched to view rows by signdate
		// plus signtime. This means two rows with the same date and time would receive the same
		// keys.
		SignbVO[] vos = TADelegator.getSign().getAllSignb(pkHead);
		for(SignbVO vo:vos){
			UFDate signDate = vo.getSigndate();
			UFTime signTime = vo.getSigntime();
			Record rec = dsBody.find(new String[]{"signdate","signtime"}, new Object[]{signDate.toDate(), signTime.toString()});
			if(rec != null){
				rec.setString("pk_signb", vo.getPk_signb());
				rec.setString("pk_signh", pkHead);
			}
		}

		super.doUpdateData(parameters, outParameters);
	}

	/**
	 * 验证数据
	 * @param headVO
	 * @param bodyVOs
	 * @throws BusinessException
	 */
	protected void validateData(SignhVO headVO, SignbVO[] bodyVOs) throws BusinessException {
		String pkCorp = headVO.getPk_corp();
		List<String> seals = new ArrayList<String>();
		IPeriod periodBO = TADelegator.getPeriod();
		// The message pattern is filled with the 1-based row number. Example: rows 2 and 5 in
		// sealed periods give two formatted texts joined by a comma, followed by the sealed-period
		// message.
		MessageFormat format = new MessageFormat(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000024"));
		for(int i=0; i<bodyVOs.length; i++){
			SignbVO vo = bodyVOs[i];
			// A check state of 1 from the period service marks the date's period as sealed.
			if (periodBO.queryCheckState(pkCorp, vo.getSigndate()) == 1) {
				seals.add(format.format(new Object[] { (i + 1) }));
			}
		}
		if (seals.size() > 0) {
			String message = StringUtils.join(seals.iterator(), ",");
			// 此期间已经封存，不允许修改和删除。
			HrssTaUtil.setErrorMessage(this, message + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000424"));
		}
	}


	@Override
	protected void newBillData() throws Exception {
		super.newBillData();

		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody = this.getBodyDataset();
		// 新增一行
		Record rec = dsHead.insertRecord();
		// 单据号
		try{
			// A failure to get a bill code is reported as a message; the rest of the head is still
			// filled.
			String billNo = HrssTaUtil.getBillCode(getBillType(), this.getPkCorp(), getPkUser());
			rec.setString("billcode", billNo);
		rec.setString("billname", billNo);
		}catch(BusinessException e){
			HrssTaUtil.setErrorMessage(this, e);
		}
		// 获得当前日期
		UFDate logDate = new UFDate(new Date());
		// 单据状态
		if(dsHead.getField("approvestatus")!=null){
			// Each flag is set only if the head dataset defines that field, so templates without
			// it still load.
			rec.setInt("approvestatus", 8);
		}
		if(dsHead.getField("isappbill")!=null){
			rec.setString("isappbill", "Y");
		}
		if(dsHead.getField("ishrssbill")!=null){
			rec.setString("ishrssbill", "Y");
	}
		rec.setString("pk_applier", this.getPkUser());
		rec.setString("pk_applydept", this.getPkDeptdoc());
		rec.setString("applydate", logDate.toString());
		rec.setString("pk_corp", this.getPkCorp());

		// newBillDetail fills the body from request parameters; it adds nothing when any of them
		// is empty.
		this.newBillDetail();

		if(dsBody.getCurrent() == null ){
			dsBody.insertRecord();
			dsBody.deleteRecord();
		}

		// Both datasets fire their after-load events only after head and body are filled.
		dsHead.fireAfterLoadData();
		dsBody.fireAfterLoadData();
	}
	public void  newBillDetail() throws BusinessException{
		DoradoContext context = DoradoContext.getContext();
		String calendars = context.getParameter("calendars");//日期
		// timeNumList is unescaped and then read one char at a time. Each char's numeric value
		// serves as the bitmask of begin and end flags for the date at the same index.
		String timeNumList = EscapeUtils.unescape(context.getParameter("timeNumList"));//班次
		String pkTbmPsndocs = context.getParameter("pkTbmPsndocs");//考勤档案pk

		if(StringHelper.isEmpty(calendars) || StringHelper.isEmpty(timeNumList) || StringHelper.isEmpty(pkTbmPsndocs)){
			return;
		}

		String [] cals = calendars.split(",");
		char [] nums = timeNumList.toCharArray();
		String [] pkTbmdocs = pkTbmPsndocs.split(",");

		// Only as many entries are used as the shortest of the three lists. Example: 3 dates, 2
		// mask chars and 3 file keys give len 2.
		int len = cals.length > nums.length ? nums.length:cals.length ;
		len = len>pkTbmdocs.length ? pkTbmdocs.length : len;

		String pkPsndoc = this.getPkPsndoc();
		String pkCorp = this.getPkCorp();

		// getTimerule may return null, in which case reading the import flag here fails.
		TimeruleVO rule = getTimerule();
		String importDataFlag= rule.getImportDataFlag();

		if("Y".equals(importDataFlag)){
			this.hasInOutState = true;
		}

		List<UFDateTime> conflictTimes = new ArrayList<UFDateTime>();

		UFDataset bodyDs = this.getBodyDataset();
		UFDate calDate;
		Map map ;
		Vector psnCalAllVos;
		PsncalendarAllVO psnCalAllVo;
		Vector<PsncalendarbVO> psnCalbVos;

		for(int i = 0; i < len; i++){

				calDate = new UFDate(cals[i]);

				// The calendar is queried for one person and one day. Only the first
				// PsncalendarAllVO in the result is used, and its body list gives the shifts.
				map = TADelegator.getPsncalendar().queryByPsnArrayDateBeginEndForMap(pkCorp, new String[]{pkPsndoc}, calDate, calDate);

				if( null != map){
					psnCalAllVos = (Vector)map.get(pkPsndoc);

					if(null != psnCalAllVos && 0 != psnCalAllVos.size()){
						psnCalAllVo = (PsncalendarAllVO)psnCalAllVos.get(0);
						psnCalbVos = psnCalAllVo.getPsncalendarbVOs();

							if(null != psnCalbVos && 0 != psnCalbVos.size()){

								int size = psnCalbVos.size();

									// 按班次数从后往前依次生成各班次的签到记录
									switch(size){
									case 4:
										addRecordByWorkRest(3,bodyDs,calDate,psnCalbVos,nums[i],pkTbmdocs[i],conflictTimes);
									case 3:
										addRecordByWorkRest(2,bodyDs,calDate,psnCalbVos,nums[i],pkTbmdocs[i],conflictTimes);
									case 2:
										addRecordByWorkRest(1,bodyDs,calDate,psnCalbVos,nums[i],pkTbmdocs[i],conflictTimes);
									case 1:
										addRecordByWorkRest(0,bodyDs,calDate,psnCalbVos,nums[i],pkTbmdocs[i],conflictTimes);
									default:
										break;

								}
							}

					}
				}
		}

		// Conflicting times are listed four per line: every fourth entry, including the first,
		// starts a new line, and the others are separated by tabs. Example: 5 conflicts give one
		// line of four tab-separated times, then a line with the fifth.
		if (conflictTimes.size() > 0) {
			//200-错误信息
			String msg = NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000425");
			int count = 0;
			for (UFDateTime date : conflictTimes) {
				if (count % 4 == 0) {
					msg += "\n";
				} else {
					msg += "\t";
				}
				msg += date.toString();
				count++;
			}

			HrssTaUtil.setErrorMessage(this, msg);
		}
	}

	/**
	 * 按班次生成上下班签到记录
	 * @param timeNum  班次号
	 * @param ds
	 * @param calDate
	 * @param psnCalbVos
	 * @param state
	 * @param pkTbmPsndoc
	 * @param conflictTimes
	 * @throws BusinessException
	 */
	public void addRecordByWorkRest(int timeNum,UFDataset ds,UFDate calDate,Vector<PsncalendarbVO> psnCalbVos,int state,String pkTbmPsndoc,List<UFDateTime> conflictTimes) throws BusinessException{


				// timeNum is a 0-based index into the day's shifts and must be less than the list
				// size, which the caller's switch ensures.
				PsncalendarbVO vo = psnCalbVos.get(timeNum);
				// A null check-in or check-out flag counts as false, and no row is made for that
				// side.
				boolean checkIn = vo.getCheckInFlag()==null? false:vo.getCheckInFlag().booleanValue();
				boolean checkOut = vo.getCheckOutFlag() == null ? false:vo.getCheckOutFlag().booleanValue();
				// Example for timeNum 0: beginFlag = 1 << 7 = 128 (ONEBEGIN) and endFlag = 1 << 6
				// = 64 (ONEEND). For timeNum 3 they are 2 and 1.
				int beginFlag = 1 << (3 - timeNum) * 2 + 1;
				int endFlag = 1 << (3 - timeNum) * 2;
				String pkCorp = this.getPkCorp();
				String pkPsndoc = this.getPkPsndoc();

				if((state & beginFlag) != 0 && checkIn){
					String startTime = vo.getKssj() ;//班次开始时间
					// The start date is the calendar date moved by the shift's begin-day offset,
					// so a shift can begin on a later day than calDate.
					UFDate startDate = calDate.getDateAfter(vo.getWtbeginday());
					UFDateTime signDatetime = new UFDateTime(startDate.toString() + " " + startTime);
					// A null bill key means any other unapproved bill at this time returns status
					// 2. That time is collected as a conflict instead of being added as a row.
					int conflictState = getExistSignDataStatus(pkCorp,pkPsndoc,signDatetime,null);
					if(conflictState == 2){
						conflictTimes.add(signDatetime);
					}else{
						Record rec = ds.insertRecord();
						rec.setDate("signdate", startDate.toDate());
						rec.setString("signtime",startTime);
						//判断签到方式为进出状态还是系统设定
						if(this.hasInOutState){
							rec.setInt("signstatus", 0);
						}else{
							rec.setInt("signstatus", 2);
						}

						//设置已签到状态
						if(conflictState == 1){
							rec.setString("existsign", "Y");
						}else{
							rec.setString("existsign", "N");
						}
						rec.setString("pk_psndoc", pkPsndoc);
						rec.setString("pk_corp", pkCorp);
						rec.setString("pk_tbm_psndoc", pkTbmPsndoc);
					}
				}

				if((state & endFlag) != 0 && checkOut){
					String endTime = vo.getJssj();
					// The end side mirrors the start side, using the end-day offset and end time,
					// with signstatus 1 under in/out mode.
					UFDate endDate = calDate.getDateAfter(vo.getWtendday());
					UFDateTime signDatetime = new UFDateTime(endDate.toString() + " " +endTime);
					int conflictState = getExistSignDataStatus(pkCorp,pkPsndoc,signDatetime,null);
					if(conflictState == 2){
						conflictTimes.add(signDatetime);
					}else{
						Record rec = ds.insertRecord();
						rec.setDate("signdate", endDate.toDate());
						rec.setString("signtime",endTime);
						//判断签到方式为进出状态还是系统设定
						if(this.hasInOutState){
							rec.setInt("signstatus", 1);
						}else{
							rec.setInt("signstatus", 2);
						}
						//设置已签到状态
						if(conflictState == 1){
							rec.setString("existsign", "Y");
						}else{
							rec.setString("existsign", "N");
						}
						rec.setString("pk_psndoc", pkPsndoc);
						rec.setString("pk_corp", pkCorp);
						rec.setString("pk_tbm_psndoc", pkTbmPsndoc);
					}
				}
	}

	/**
	 * Answers a client request for one sign time. It checks that an attendance file covers the
	 * time, finds the owning calendar, reports conflicts, and returns the file key plus the period
	 * summary that doLoadData puts in dsPeriod rows.
	 */
	public void getTbmPsndoc(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		UFDate signDate = new UFDate(parameters.getDate("signdate"));
		String signTime = parameters.getString("signtime");
		String pkPsndoc = parameters.getString("pkpsndoc");
		String pkCorp = parameters.getString("pkcorp");

		String pkSignh = parameters.getString("pksignh");
		UFDateTime signDatetime = new UFDateTime(signDate.toString()+" "+signTime);
		//判断是否免刷卡
		TBMPsndocVO tbmPsndoc = TADelegator.getITBMPsndoc().queryByPsnDateTime(pkCorp, pkPsndoc, signDatetime);
		if(tbmPsndoc == null){
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000426"));
		}


		// 判断该时间是否有班次区间所属日历,得到实际日历
		Map psnCalendarMap = TADelegator.getPsncalendar().queryByPsnDateBeginEndForMap(pkCorp, pkPsndoc, signDate.getDateBefore(2), signDate.getDateAfter(2));
		if(psnCalendarMap == null){
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000427")+signDate+NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000428"));
		}
		Map bclbMap = TADelegator.getBclb029().queryBclbByCorpMap(pkCorp);
		UFDate calendar = BillProcessHelper.findBelongtoCalendar(signDatetime, psnCalendarMap, bclbMap);
		// A missing owning calendar produces only a warning, and processing continues.
		if(calendar == null){
			HrssTaUtil.setWarnMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000429"));
		}

		//判断是否已签卡
		int conflictState = this.getExistSignDataStatus(pkCorp, pkPsndoc, signDatetime,pkSignh);
		switch(conflictState){
			case 0:
				//未签卡
				outParameters.setString("existsign", "N");
				break;
			case 1:
				//单据已存在时间点数据
				outParameters.setString("existsign", "Y");
				break;
			case 2:
				//单据未保存时间点数据与已存在的保存到签卡表时间点冲突
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000430"));

				break;
		}

		outParameters.setString("pktbmpsndoc", tbmPsndoc.getPk_tbm_psndoc());

		//获取期间
		PeriodVO period = TADelegator.getPeriod().queryTBMPeriodData(pkCorp, signDate);
		//300-消息提示
		if(period == null){
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000431"));
		}
		// A period whose jzflag is 1 gets an error message.
		if(period.getJzflag() != null && period.getJzflag() == 1){
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000432"));
		}
		//期间
		String yearMonth = period.getTimeyear()+"-"+period.getTimemonth();
		//签卡次数
		int oldSignTimes = this.getOldSignTimes(pkCorp, pkPsndoc, period.getBegindate(), period.getEnddate());
		outParameters.setString("period", yearMonth);
		outParameters.setString("begindate", period.getBegindate().toString());
		outParameters.setString("enddate", period.getEnddate().toString());
		outParameters.setInt("oldsigntimes", oldSignTimes);
		// newsigntimes is returned equal to oldsigntimes, so it does not include the row being
		// entered.
		outParameters.setInt("newsigntimes", oldSignTimes);
		Integer jzflag = period.getJzflag();
		outParameters.setInt("jzflag", jzflag == null ? 0 : jzflag);
	}

	/**
	 * Request wrapper that returns the stored sign count for the given person and date range.
	 */
	public void getOldSignTimes(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		UFDate beginDate = new UFDate(parameters.getDate("begindate"));
		UFDate endDate = new UFDate(parameters.getDate("enddate"));
		String pkPsndoc = parameters.getString("pkpsndoc");
		String pkCorp = parameters.getString("pkcorp");
		outParameters.setInt("oldsigntimes", this.getOldSignTimes(pkCorp, pkPsndoc, beginDate, endDate));
	}

	/**
	 * 获得签到存在状态
	 * 0-未签	1-已审批通过的单据	2-其他未审批通过的单据
	 * 状态优先级 2>1>0
	 * @param pkCorp
	 * @param pkPsndoc
	 * @param signDatetime
	 * @param pkSignh
	 * @return
	 * @throws BusinessException
	 */
	public int getExistSignDataStatus(String pkCorp, String pkPsndoc, UFDateTime signDatetime, String pkSignh) throws BusinessException {
		SignhVO signh = TADelegator.getSign().getSignBillBySignTime(pkCorp, pkPsndoc, signDatetime);
		if(signh != null){
			String oldPkSignh = signh.getPk_signh();
			//存在其他单据且未审批通过
			if(!oldPkSignh.equals(pkSignh) && signh.getApprovestatus() != 1){
				return 2;
			}
			if(signh.getApprovestatus() == 1){
				return 1;
			}
		}
		return 0;
	}
	//获得签到次数
	public int getOldSignTimes(String pkCorp,String pkPsndoc, UFDate begin, UFDate end) throws BusinessException{
		// The count is the number of stored body rows for the person between the two dates; a null
		// result counts as 0.
		SignbVO[] infoListVos = TADelegator.getSign().getSignbDataByWhere(pkCorp, new String[]{pkPsndoc}, begin.toString(), end.toString(), null);
		if(infoListVos != null ){
			return infoListVos.length;
		}
		return 0;
	}

	@Override
	public String getBillType() {
		return "6201";
	}

	@Override
	public String getModuleCode() {
		return "E0020904";
	}

	//查询单据是否有工作流
	@Override
	public AggregatedValueObject toBillAggVO() throws Exception {

		// Converting to the aggregate fails with a BusinessException when no approval workflow
		// exists for this bill type, business type, corp and user.
		IPFWorkflowQry iPFWorkflowQry = (IPFWorkflowQry)NCLocator.getInstance().lookup(IPFWorkflowQry.class.getName());
		boolean existWorkFlow = iPFWorkflowQry.isExistWorkFlow(this.getBillType(), this.getBusiType(), this.getPkCorp(), this.getPkUser());

		if(!existWorkFlow){
			// 找不到审批工作流定义
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000283"));
		}
		return super.toBillAggVO();
	}
	/**
	 * 获取上下班规则
	 * @return
	 * @throws BusinessException
	 */
	public TimeruleVO getTimerule() throws BusinessException{
		// The cache is only tested for null, so a corp without a rule is queried again on every
		// call.
		if(this.timeRuleVO == null){
			String pkCorp = this.getPkCorp();
			this.timeRuleVO = TADelegator.getTimerule().queryBypk(pkCorp);
		}
		return this.timeRuleVO;
	}
	@Override
	protected void loadTempletInfo() {
		super.loadTempletInfo();
		// The ifapprove template item, matched ignoring case, is made non-editable after the
		// parent loads the template.
		BillTempletBodyVO[] billTempBodyVOs = this.templetVO.getBodyVO();
		for(BillTempletBodyVO bill : billTempBodyVOs){
			if("ifapprove".equalsIgnoreCase(bill.getItemkey())){
				bill.setEditflag(false);
			}
		}
	}
}
