/*
 * Drives the web form for an overtime application bill made of one head record and one body
 * record. newBillData seeds both datasets with defaults for the current user. doLoadData rebuilds
 * value objects from the loaded records to work out the enableneedcheck flag and the
 * already-summed hours. doUpdateData copies the planned times into the actual-time fields,
 * validates them, then updates or inserts through the overtime service before handing over to the
 * parent save. getOvertimeSumTime separately computes hours for a planned range, and
 * loadTempletInfo hides or locks form fields.
 */
package nc.bs.hrss.ta.om;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.ta.apply.TimeCheckApplyBillViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.IPeriod;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.util.PubUISet;
import nc.vo.pub.BusinessException;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;
import nc.vo.tbm.tbm_013.OvertimebVO;
import nc.vo.tbm.tbm_013.OvertimehVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

/**
 * Binds the generic time-check bill view model to overtime; the head and body datasets it uses
 * come from the parent.
 */
public class OvertimeApplyBillViewModel extends TimeCheckApplyBillViewModel{
	
	int beginRest = -1;
	int endRest = -1;

	@Override
	protected void doLoadData() throws Exception {
		// The parent loads the datasets first; everything below works on their current records.
		super.doLoadData();
		
		UFDataset bodyDs = this.getBodyDataset();
		// With no current body record there is nothing to evaluate, so the flag is left untouched.
		if(bodyDs == null || bodyDs.getCurrent() == null){
			return;
		}
		UFDataset headDs = this.getHeadDataset();
		OvertimehVO headVO = null;
		// The head comes from the head dataset when it has a current record; otherwise it is
		// fetched by the body's pk_overtime_h.
		if(headDs != null && headDs.getCurrent() != null){
			headVO = (OvertimehVO)(headDs.getCurrent().toDO());
		}else{
			String pkBill = bodyDs.getString("pk_overtime_h");
			headVO = TADelegator.getOvertime().queryBillByPKOvertime(pkBill);
		}
		OvertimebVO bodyVO = (OvertimebVO)(bodyDs.getCurrent().toDO());
		String psnName = bodyDs.getString("psncode_showname");
		bodyVO.setPersonname(psnName);
		UFDate beginDate = bodyVO.getPlanbeginday();
		UFTime beginTime = bodyVO.getPlanbegintime();
		UFDate endDate = bodyVO.getPlanendday();
		UFTime endTime = bodyVO.getPlanendtime();
		boolean enableNeedCheck = false;
		// The flag is only computed when all four planned parts are present and begin is strictly
		// before end; e.g. 18:00 to 18:00 on the same day leaves it false.
		if(beginDate != null && endDate != null && beginTime != null && endTime != null){
			UFDateTime beginDateTime = new UFDateTime(beginDate,beginTime);
			UFDateTime endDateTime = new UFDateTime(endDate,endTime);
			if(beginDateTime.compareTo(endDateTime) < 0){
				// Copies the body's overtime type onto the head and the body's kaoqin item before
				// the allow-check query, which receives both objects.
				headVO.setOvertimetype(bodyVO.getOvertimetype());
				bodyVO.setKaoqinitempk(bodyVO.getOvertimetype());
				enableNeedCheck = isEnableNeedCheck(headVO,bodyVO);
			}
		}
		
		bodyDs.setBoolean("enableneedcheck",enableNeedCheck);		
		PubUISet.setOvertimeAlreadySumhour(headVO, new OvertimebVO[]{bodyVO});
		// a record in state 3 is reset to state 0
		if(bodyDs.getCurrent().getState() == 3){
			bodyDs.getCurrent().setState(0);
		}
				   
	}
	
	@Override
	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception { 
		//封装数据
		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody = this.getBodyDataset();
		// Only the current body record is converted, so a saved bill always carries exactly one
		// body row.
		OvertimehVO headVO = (OvertimehVO)(toSuperVO(dsHead.getCurrent()));
		OvertimebVO[] bodyVO = new OvertimebVO[1];
		bodyVO[0] = (OvertimebVO)(toSuperVO(dsBody.getCurrent()));
		// Marks the head as an application bill ("Y") and an hrss bill, with bill source 0.
		headVO.setIsappbill("Y");
		headVO.setIshrssbill(UFBoolean.TRUE);
		headVO.setBillsource(0);
		
		String psnName = dsBody.getString("psn_showname");
		
		//set籲부월慤숭
		bodyVO[0].setIfapprove(UFBoolean.TRUE);
		// The actual overtime begin and end are set equal to the planned ones, so the stored
		// bill's actual time matches the request.
		bodyVO[0].setOvertimebeginday(bodyVO[0].getPlanbeginday());
		bodyVO[0].setOvertimebegintime(bodyVO[0].getPlanbegintime());
		bodyVO[0].setOvertimeendday(bodyVO[0].getPlanendday());
		bodyVO[0].setOvertimeendtime(bodyVO[0].getPlanendtime());
		// Overtime type, kaoqin item and time item on the body all come from the head, overriding
		// any value the body had.
		bodyVO[0].setOvertimetype(headVO.getOvertimetype());
		bodyVO[0].setKaoqinitempk(headVO.getOvertimetype());
		bodyVO[0].setPk_timeitem(headVO.getOvertimetype());
		bodyVO[0].setIstorest("N");
		bodyVO[0].setIscheck("N");
		// A missing deduct defaults to 0; an entered value is kept.
		if(bodyVO[0].getDeduct() == null){
			bodyVO[0].setDeduct(0);
		}
		bodyVO[0].setToresthour(new UFDouble(0));
		bodyVO[0].setPersonname(psnName);
		bodyVO[0].setOvertimesumhour(bodyVO[0].getSumhour());
		
		 //교뀌돨署작뵙墩狼괏닸뇨轟癎，憩죄bod唐묏頓鑒
		validateData(headVO,bodyVO);
		
		Record headRec = dsHead.getCurrent();
		Record bodyRec = dsBody.getCurrent();
		String pkHead = headVO.getPk_overtime_h();
		
		// A state-3 head or body leads to updateBill; otherwise a state-1 head is inserted; any
		// other state skips both writes and only re-queries below.
		if (headRec.getState() == 3
				|| bodyRec.getState() == 3) {
			TADelegator.getOvertime().updateBill(headVO, bodyVO);
		}else if (headRec.getState() == 1) {
			//뫘劤
			headVO.setFun_code(PubUISet.overTimeMainFun_code);
			headVO.setApprovestatus(8);
			bodyVO[0].setOvertimepsnorder(0);
			bodyVO[0].setIstorest("N");
			Object[] returnObjs = TADelegator.getOvertime().insertOverTimeBill(headVO, bodyVO);
			// The first returned element is the new head key; writing it into the record's
			// configured pk field lets later saves find the bill.
			pkHead = (String) returnObjs[0];

			String pkField = HrssTaUtil.getConfig(getBillType()).getPkField();
			//置뚤蹶뺏id
			headRec.setString(pkField, pkHead);
		}
		
		// Re-reads the stored rows by head key and takes the first body's key, so the body object
		// carries the stored primary keys before the parent save.
		OvertimebVO[] temp = TADelegator.getOvertime().queryAllApp(pkHead);
		bodyVO[0].setPk_overtime_b(temp[0].getPk_overtime_b());
		bodyVO[0].setPk_overtime_h(pkHead);
		super.doUpdateData(parameters, outParameters);
		
	}

	/**
	 * Checks the single body row's planned range, the hour total, the attendance file, sealed
	 * periods and the service's own rules; each failed check is reported through
	 * HrssTaUtil.setErrorMessage.
	 */
	protected void validateData(OvertimehVO headVO, OvertimebVO[] bodyVOs) throws BusinessException{
		//1.욥샀契鑒珂潼옵鑒
		//2.욥샀契鑒清곕寧鑒謹壙굶镱돨珂쇌
		//3.욥샀契鑒珂鬼객
		//加班
		String pkCorp = headVO.getPk_corp();
		String pkPsndoc = bodyVOs[0].getPsncode();
		UFDate beginDate = bodyVOs[0].getPlanbeginday();
		UFTime beginTime = bodyVOs[0].getPlanbegintime();
		UFDate endDate = bodyVOs[0].getPlanendday();
		UFTime endTime = bodyVOs[0].getPlanendtime();
		// Date and time are joined with a space into one datetime, so all four planned values must
		// be non-null here.
		UFDateTime beginDateTime = new UFDateTime(
				beginDate.toString() + " " + beginTime);
		UFDateTime endDateTime = new UFDateTime(
				endDate.toString() + " " + endTime);
		// An equal or reversed range is reported with message HRSS-TA-000275.
		if(beginDateTime.compareTo(endDateTime) >= 0){
			HrssTaUtil.setErrorMessage(this,NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000275") );
		}
		UFDataset dsBody = this.getBodyDataset();
		// The total is read as a string from the body dataset, not from the object; a blank value
		// becomes "0.0", which yields 0 and reports HRSS-TA-000276.
		String sum = dsBody.getString("sumhour");
		if(StringHelper.isEmpty(sum)){
			sum = "0.0";
		}
		BigDecimal sumhour = new BigDecimal(sum);
		if(sumhour == null || sumhour.setScale(2).doubleValue() == 0){
			HrssTaUtil.setErrorMessage(this,NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000276") );
		}
		
		// 증駱署作묘與
		TBMPsndocVO tbmPsndoc =HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDateTime,endDateTime);
		// The attendance file found for the person and range is written to both the dataset and
		// the object so its key is saved with the row.
		dsBody.setString("pk_tbm_psndoc", tbmPsndoc.getPk_tbm_psndoc());
		bodyVOs[0].setPk_tbm_psndoc(tbmPsndoc.getPk_tbm_psndoc());
		
		// 눗왯뒈꼇콘瞳죄瀝鬧
		List<String> seals = new ArrayList<String>();
		IPeriod periodBO = TADelegator.getPeriod();
		String retMsg = NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000024");
		MessageFormat format = new MessageFormat(retMsg);
		// For each row whose period check returns 1, the 1-based row number is formatted into
		// message HRSS-TA-000024; if any row matches, HRSS-TA-000277 is reported.
		for (int i = 0; i < bodyVOs.length; i++) {
			OvertimebVO vo = bodyVOs[i];
			if (periodBO.queryCheckState(
					pkCorp, vo.getPlanbeginday(),
					vo.getPlanendday()) == 1) {
				seals.add(format.format(new Object[] { Integer.valueOf(i + 1) }));
			}
		}
		if (seals.size() > 0) {
			HrssTaUtil.setErrorMessage(this,NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000277") );
		}
		
		try {
			// Rule violations from the service become page errors instead of propagating.
			TADelegator.getOvertime().checkOvertime(pkCorp, bodyVOs);
		} catch (BusinessException e) {
			HrssTaUtil.setErrorMessage(this, e);
		}
	}
	
	@Override
	protected void newBillData() throws Exception {
		// After the parent's setup, one new empty record is added to each dataset and filled from
		// the objects built below.
		super.newBillData();
		
		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody = this.getBodyDataset();
		Record recHead = dsHead.insertRecord();
		Record recBody = dsBody.insertRecord();
		
		OvertimehVO headVO = new OvertimehVO();

		try {
			// If getting the bill code fails, the error is reported but the other defaults are
			// still set, leaving the bill id and name empty.
			String billNo = HrssTaUtil.getBillCode(getBillType(),getPkCorp(),getPkUser());
			headVO.setOvertimeid(billNo);
			headVO.setBillname(billNo);
		} catch (BusinessException e) {
			HrssTaUtil.setErrorMessage(this, e);
		}
		
		// The apply date is the current server date.
		UFDate logDate = new UFDate(new Date());
		headVO.setApprovestatus(8);
		headVO.setIsappbill(UFBoolean.TRUE.toString());
		headVO.setIshrssbill(UFBoolean.TRUE);
		headVO.setApplier(this.getPkUser());
		headVO.setApplydept(getPkDeptdoc());
		headVO.setApplydate(logDate);
		headVO.setPk_corp(getPkCorp());
		recHead.fromDO(headVO);

		
		OvertimebVO bodyVO = new OvertimebVO();
		// The new body defaults to ifapprove true and to the current user's person.
		bodyVO.setIfapprove(UFBoolean.TRUE);
		bodyVO.setPsncode(getPkPsndoc());
		recBody.fromDO(bodyVO);
		
		// Fires the after-load events so views bound to the datasets show the new records.
		dsHead.fireAfterLoadData();
		dsBody.fireAfterLoadData();
	}
	
	public void getOvertimeSumTime(ParameterSet parameters, ParameterSet outParameters )throws Exception{
		// Request handler: reads the range, person, type, keys and deduct from the parameters,
		// runs the service checks, and returns sumtime, alreadytime and enableneedcheck ("Y" or
		// "N").
		UFDate beginDate = new UFDate(parameters.getDate("begindate"));
		String beginTime = parameters.getString("begintime");
		UFDate endDate = new UFDate(parameters.getDate("enddate"));
		String endTime = parameters.getString("endtime");
		String pkPsndoc = parameters.getString("pkpsndoc");
		String psnName = parameters.getString("psnname");
		String pkCorp = parameters.getString("pkcorp");
		String pkTimeitem = parameters.getString("overtimetype");
		String pkOvertimeh = parameters.getString("pk_overtime_h");
		String pkOvertimeb = parameters.getString("pk_overtime_b");
		int deduct = parameters.getInt("deduct");
		
		UFDateTime beginDateTime = new UFDateTime(
				beginDate.toString() + " " + beginTime);
		UFDateTime endDateTime = new UFDateTime(
				endDate.toString() + " " + endTime);
		HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDateTime,endDateTime);
		
		OvertimebVO overtimebVo = new OvertimebVO();
		overtimebVo.setOvertimebeginday(beginDate);
		overtimebVo.setOvertimebegintime(new UFTime(beginTime));
		overtimebVo.setOvertimeendday(endDate);
		overtimebVo.setOvertimeendtime(new UFTime(endTime));
		overtimebVo.setPsncode(pkPsndoc);
		overtimebVo.setPersonname(psnName);
		overtimebVo.setPk_overtime_h(pkOvertimeh);
		// The body key is only set when given, so an unsaved bill is checked without one.
		if(StringHelper.isNotEmpty(pkOvertimeb)){
			overtimebVo.setPk_overtime_b(pkOvertimeb);
		}
		
		OvertimehVO overtimehVo = new OvertimehVO();
		overtimehVo.setOvertimetype(pkTimeitem);
		overtimebVo.setKaoqinitempk(pkTimeitem);
		overtimehVo.setPk_corp(pkCorp);
		
		// Both service checks run before the hours are calculated; their exceptions propagate to
		// the caller.
		TADelegator.getOvertime().checkOvertime(pkCorp, new OvertimebVO[]{overtimebVo});
		TADelegator.getOvertime().checkOvertimeBill(overtimehVo,overtimebVo,0);
		
		UFDouble sumhour = TADelegator.getDaystat().CalculateFactHoursForJB(pkCorp,
				pkTimeitem, overtimebVo, deduct);
		// The calculated total and the already-summed hours are both rebuilt with the same -2
		// argument before being returned as BigDecimal.
		UFDouble sum = new UFDouble(sumhour.doubleValue(),-2);
		
		PubUISet.setOvertimeAlreadySumhour(overtimehVo, new OvertimebVO[]{overtimebVo});
		
		UFDouble alreadytime = overtimebVo.getOvertimealready();
		alreadytime = new UFDouble(alreadytime.doubleValue(),-2);
		
		outParameters.setBigDecimal("sumtime", sum.toBigDecimal());
		outParameters.setBigDecimal("alreadytime", alreadytime.toBigDecimal());
		String enableNeedCheck = "N";
		if(isEnableNeedCheck(overtimehVo,overtimebVo)){
			enableNeedCheck = "Y";
		}
		outParameters.setString("enableneedcheck", enableNeedCheck);	
	}
	
	public boolean isEnableNeedCheck(OvertimehVO head,OvertimebVO body) throws BusinessException{
		// Delegates to the overtime service with the same 0 argument that getOvertimeSumTime
		// passes to checkOvertimeBill.
		boolean isOvertimeBillAllowCheck = TADelegator.getOvertime().isOvertimeBillAllowCheck(head, body, 0);
		return isOvertimeBillAllowCheck;
	}

	@Override
	public String getBillType() {
		// This code selects the config used for the pk field in doUpdateData and the bill code in
		// newBillData.
		return "B4";
	}
	
	@Override
	protected void loadTempletInfo() {
		super.loadTempletInfo();
		BillTempletBodyVO[] billTempBodyVOs = this.templetVO.getBodyVO();
		// Template items are matched case-insensitively: applydept becomes read-only, the listed
		// fields are hidden, and reason and remark get data type 9.
		for (BillTempletBodyVO bill : billTempBodyVOs) {
			if ("applydept".equalsIgnoreCase(bill.getItemkey())) {
				bill.setEditflag(false);
			}else if("saveAsPre".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("censor".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("submit_date".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("approveidea".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("totalPsnCount".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("totalTime".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("ifapprove".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("pk_tbm_psndoc".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
				// pk_tbm_psndoc is also made not required because validateData fills it from the
				// attendance file rather than the user.
				bill.setNullflag(false);
			}else if("psn_showname".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("overtimesumhour".equalsIgnoreCase(bill.getItemkey())){
				bill.setShowflag(false);
			}else if("reason".equalsIgnoreCase(bill.getItemkey())){
				bill.setDatatype(9);
			}else if("remark".equalsIgnoreCase(bill.getItemkey())){
				bill.setDatatype(9);
			}
		}

	}

}
