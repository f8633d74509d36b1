/*
 * Saves and edits away (business-trip) application bills with one head record and a list of person
 * rows, and keeps the page's datasets in sync with what the server stores. Edits to the trip type,
 * the planned dates or the person go through getData, which fills in planned times and the
 * attendance record and then the trip duration for each row. On save, doUpdateData turns the
 * datasets into value objects and validates them. It then inserts or updates the bill and writes
 * the server keys back into the records before handing off to the parent save. The head dataset,
 * the body dataset and the awaypsnorder numbering are shared by these steps.
 */
package nc.bs.hrss.ta.bt;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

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
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_015.AwaybVO;
import nc.vo.tbm.tbm_015.AwayhVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

import org.apache.commons.lang.StringUtils;

/**
 * View model for bill type B5, layered on the generic time-check apply bill model.
 */
public class AwayApplyBillViewModel extends TimeCheckApplyBillViewModel {

	/**
	 * Builds the head and the surviving body rows, validates them, saves them, and then copies the
	 * server-side keys back into the records.
	 */
	@Override
	protected void doUpdateData(ParameterSet parameters,ParameterSet outParameters) throws Exception {
		
		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody = this.getBodyDataset();
		AwayhVO headVO = (AwayhVO) this.toSuperVO(dsHead.getCurrent());
		headVO.setIsappbill("Y");
		headVO.setIshrssbill(UFBoolean.TRUE); // 重置是否HRSS单据标识
		headVO.setDr(Integer.valueOf(0));
		RecordIterator ri = dsBody.recordIterator();
		// Visibility "all" makes the iterator also return rows marked deleted, so the loop can
		// tell whether anything in the body changed.
		ri.setVisibility("all");
		List<AwaybVO> bodyList = new ArrayList<AwaybVO>();
		// 记录状态：0 未变，1 新增，2 删除，3 修改
		int bodyState = 0;
		// bodyState ends as the highest state seen, so any value other than 0 means some row was
		// added, deleted or modified.
		int count = 0;
		while (ri.hasNext()) {
			Record rec = ri.nextRecord();
			// Deleted rows mark the body as changed but are left out of bodyVOs, so the update
			// receives only the rows that remain.
			if (rec.getState() == 2) {
				bodyState = 2;
				continue;
			} else if (bodyState < rec.getState()) {
				bodyState = rec.getState();
			}
			String psnName = rec.getString("psn_showname");
			AwaybVO bodyVO = (AwaybVO) rec.toDO();
			bodyVO.setPersonname(psnName);
			// The actual trip fields are copied from the planned fields, and the item type comes
			// from the head's away type.
			bodyVO.setAwaybeginday(bodyVO.getPlanbeginday());
			bodyVO.setAwayendday(bodyVO.getPlanendday());
			bodyVO.setAwaybegintime(bodyVO.getPlanbegintime());
			bodyVO.setAwayendtime(bodyVO.getPlanendtime());
			bodyVO.setPk_timeitem(headVO.getAwaytype());
			bodyVO.setKaoqinItemPk(headVO.getAwaytype());
			bodyVO.setIfapprove(UFBoolean.TRUE);
			// Each remaining row gets its position as awaypsnorder in both the VO and the record,
			// so saved rows can be matched back later. With rows A, B (deleted) and C, A gets 0
			// and C gets 1.
			bodyVO.setAwaypsnorder(Integer.valueOf(count));
			rec.setInt("awaypsnorder", count);
			count++;
			bodyList.add(bodyVO);
		}
		AwaybVO[] bodyVOs = new AwaybVO[bodyList.size()];
		bodyList.toArray(bodyVOs);
		validateData(headVO, bodyVOs); // 表头表体校验
		Record headRec = dsHead.getCurrent();
		String pkHead = headVO.getPk_away_h();
		// State 1 is a new head record, so it is inserted with approval status 8 (经办), and the
		// returned key is stored in the bill type's configured key field.
		if (headRec.getState() == 1) {
			headVO.setFun_code(PubUISet.awayMainFun_code);
			// 经办
			headVO.setApprovestatus(Integer.valueOf(8));
			Object obj[] = TADelegator.getAway().insertAwayBill(headVO, bodyVOs);
			pkHead = (String) obj[0];
			String pkField = HrssTaUtil.getConfig(this.getBillType()).getPkField();
			headRec.setString(pkField, pkHead);
		} else if (headRec.getState() == 3 || bodyState != 0) {
			// The update runs only when the head was modified or some body row changed. With no
			// changes nothing is written, but the keys are still read back below.
			TADelegator.getAway().updateBill(headVO,null, bodyVOs);
		}
		
		// Rows are matched on awaypsnorder, and each matched record receives its body key and the
		// head key so that later saves work on the stored rows.
		AwaybVO[] vos = TADelegator.getAway().queryApplysAway(pkHead);
		if (vos != null && vos.length > 0) {
			for (AwaybVO vo : vos) {
				int order = vo.getAwaypsnorder().intValue();
				Record rec = dsBody.find("awaypsnorder", Integer.valueOf(order));
				if (rec != null) {
					rec.setString("pk_away_b", vo.getPk_away_b());
					rec.setString("Pk_away_h", pkHead);
				}
			}
		}
		// The parent save runs last, after the records already hold their keys.
		super.doUpdateData(parameters,outParameters);
		
	}

	/**
	 * Reports problems through HrssTaUtil.setErrorMessage. An empty body is reported on its own
	 * and stops the checks.
	 */
	protected void validateData(AwayhVO headVO, AwaybVO[] bodyVOs) throws BusinessException {
		String pkCorp = headVO.getPk_corp();
		if (bodyVOs.length == 0) {
			HrssTaUtil.setErrorMessage(this, "At least one body row is required.");
			return;
		}
		// The first row's person is the reference, and any row whose agent is that same person
		// gets an error.
		String pkPsndoc = bodyVOs[0].getPsncode();
		List<String> seals = new ArrayList<String>();
		IPeriod periodBO = TADelegator.getPeriod();
		MessageFormat format = new MessageFormat(NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000024"));
		for (int i = 0;i<bodyVOs.length;i++) {
			AwaybVO vo = bodyVOs[i];
			String pkAgent = vo.getPk_agentpsn();
			if(pkPsndoc.equals(pkAgent)){
				HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000433"));
			}
			// A query result of 1 for a row's planned date range adds that row's 1-based number to
			// seals. Any entry then raises one message after the loop.
			if (periodBO.queryCheckState(pkCorp, vo.getPlanbeginday(),vo.getPlanendday()) == 1) {
				seals.add(format.format(new Object[] { Integer.valueOf(i+1) }));
			}
		}
		if (seals.size() > 0){
			HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance().getStrByID("hrss_ta","HRSS-TA-000544") );
		}
		// The server-side away check runs on all rows together, and its BusinessException becomes
		// an error message instead of being thrown.
		try{
			TADelegator.getAway().checkAway(pkCorp, bodyVOs);
		}catch(BusinessException e){
			HrssTaUtil.setErrorMessage(this, e);
		}
	}
	

	/**
	 * Prepares a blank bill with one head record and one body row for the current user.
	 */
	@Override
	protected void newBillData() throws Exception {
		super.newBillData();
		UFDataset dsHead = this.getHeadDataset();
		UFDataset dsBody = this.getBodyDataset();
		Record rec = dsHead.insertRecord();
		// If getting the bill code fails, an error message is set and the rest of the defaults are
		// still filled in.
		try {
			String billNo = HrssTaUtil.getBillCode(
					this.getBillType(), this.getPkCorp(), this.getPkUser());
			rec.setString("awayid", billNo);
			rec.setString("billname", billNo);
		} catch (BusinessException e) {
			HrssTaUtil.setErrorMessage(this, e);
		}
		UFDate logDate = new UFDate(new Date());
		// These fields are set only when the head dataset defines them.
		if (dsHead.getField("approvestatus") != null)
			rec.setInt("approvestatus", 8);
		if (dsHead.getField("isappbill") != null)
			rec.setString("isappbill", "Y");
		if (dsHead.getField("ishrssbill") != null)
			rec.setString("ishrssbill", "Y"); // 置是否HRSS单据标识
		rec.setString("applier",this.getPkUser());
		rec.setString("applydept", this.getPkDeptdoc());
		rec.setString("applydate", logDate.toString());
		rec.setString("pk_corp", this.getPkCorp());
		// The first body row defaults to the logged-in person, with ifapprove set to Y.
		dsBody.insertRecord();
		dsBody.setString("ifapprove", "Y");
		dsBody.setString("psncode", this.getPkPsndoc());
		dsHead.fireAfterLoadData();
		dsBody.fireAfterLoadData();
	}

	/**
	 * 根据变更的字段重新计算计划时间、考勤档案和出差时长
	 */	
	public void getData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		// Chooses the recalculations by changed field. The order matters because the duration
		// needs planned times and pk_tbm_psndoc already on the row. A change of trip type only
		// recomputes durations. A date change first fills times, then the attendance record, then
		// durations.
		String changeField = parameters.getString("changeField");
		if ("awaytype".equalsIgnoreCase(changeField)) {
			this.getAwaySumTime(parameters, outParameters);
		} else if ("planbeginday".equalsIgnoreCase(changeField)
				|| "planendday".equalsIgnoreCase(changeField)) {
			this.getPlanTime(parameters, outParameters);
			this.getTbmPsndoc(parameters, outParameters);
			this.getAwaySumTime(parameters, outParameters);
		} else {
			this.getTbmPsndoc(parameters, outParameters);
			this.getAwaySumTime(parameters, outParameters);
		}
	}

	/**
	 * 根据改变时间获取开始结束时间
	 * 
	 * @param parameters
	 * @param outParameters
	 */
	protected void getPlanTime(ParameterSet parameters,
			ParameterSet outParameters) {
		// Works only on the current body row. It takes the person's work-calendar times for the
		// changed day: element 0 as the start time and element 1 as the end time.
		UFDataset dsBody = this.getBodyDataset();
		if (dsBody.getCurrent() == null)
			return;
		String pkCorp = parameters.getString("pkcorp");
		String changeField = parameters.getString("changeField");
		String pkPsndoc = dsBody.getString("psncode");
		if ("planbeginday".equalsIgnoreCase(changeField)) {
			Date begin = dsBody.getDate("planbeginday");
			if (begin == null)
				return;
			UFDate beginDate = new UFDate(begin);
			String[] time = PubUISet.judgementWorkPsncalendar(pkCorp,
					pkPsndoc, beginDate, beginDate);
			if (time != null && time.length > 0) {
				dsBody.setString("planbegintime", time[0]);
			}
		} else {
			Date end = dsBody.getDate("planendday");
			if (end == null)
				return;
			UFDate endDate = new UFDate(end);
			String[] time = PubUISet.judgementWorkPsncalendar(pkCorp,
					pkPsndoc, endDate, endDate);
			// The end time needs at least two entries. Otherwise the existing planned end time
			// stays.
			if (time != null && time.length > 1) {
				dsBody.setString("planendtime", time[1]);
			}
		}
	}

	/**
	 * 根据人员，开始结束时间找到对应的考勤档案信息
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	protected void getTbmPsndoc(ParameterSet parameters, ParameterSet outParameters)
			throws Exception {
		// For every body row with full planned dates and times, finds the attendance record
		// covering that span and stores its key in pk_tbm_psndoc.
		String pkCorp = parameters.getString("pkcorp");
		UFDataset dsBody = this.getBodyDataset();
		RecordIterator ri = dsBody.recordIterator();
		while (ri.hasNext()) {
			Record record = ri.nextRecord();
			String pkPsndoc = record.getString("psncode");
			Date beginDay = record.getDate("planbeginday");
			String beginTime = record.getString("planbegintime");
			Date endDay = record.getDate("planendday");
			String endTime = record.getString("planendtime");
			if (beginDay == null || endDay==null || StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime)) {
				continue;
			}
			UFDate beginDate = new UFDate(beginDay);
			UFDate endDate = new UFDate(endDay);
			// Date and time are joined with a space to make the date-time string.
			UFDateTime beginDateTime = new UFDateTime(beginDate.toString()
					+ " " + beginTime);
			UFDateTime endDateTime = new UFDateTime(endDate.toString() + " "
					+ endTime);
			TBMPsndocVO tbmPsndoc = HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp,
					beginDateTime, endDateTime);
			record.setString("pk_tbm_psndoc", tbmPsndoc.getPrimaryKey());
		}
	}

	/**
	 * 计算出差时长
	 * 
	 * @param parameters
	 * @param outParameters
	 * @throws Exception
	 */
	protected void getAwaySumTime(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		// Recomputes awaysumhour for every body row using the company time rule and the away type
		// from the request parameters.
		String pkCorp = parameters.getString("pkcorp");
		String awayType = parameters.getString("awaytype");
		TimeruleVO rule = TADelegator.getTbmCall().queryTimeRule(pkCorp);
		UFDataset dsBody = this.getBodyDataset();
		RecordIterator ri = dsBody.recordIterator();
		String psnName;
		while (ri.hasNext()) {
			Record record = ri.nextRecord();
			psnName = record.getString("psn_showname");
			Date beginDay = record.getDate("planbeginday");
			String beginTime = record.getString("planbegintime");
			Date endDay = record.getDate("planendday");
			String endTime = record.getString("planendtime");
			// The duration is reset to zero first, so a skipped row shows 0 rather than an old
			// value.
			record.setBigDecimal("awaysumhour", BigDecimal.ZERO);
			if (beginDay == null || StringUtils.isEmpty(beginTime)
					|| endDay == null || StringUtils.isEmpty(endTime)) {
				continue;
			}
			UFDate beginDate = new UFDate(beginDay);
			UFDate endDate = new UFDate(endDay);
			UFDateTime beginDateTime = new UFDateTime(beginDate.toString()
					+ " " + beginTime);
			UFDateTime endDateTime = new UFDateTime(endDate.toString() + " "
					+ endTime);
			// Rows whose start is not before their end, or that have no attendance record, keep
			// the zero duration.
			if (beginDateTime.compareTo(endDateTime) >= 0)
				continue;
			String pkTbmPsndoc = record.getString("pk_tbm_psndoc");
			if (StringUtils.isEmpty(pkTbmPsndoc))
				continue;
			AwaybVO awaybVO = (AwaybVO) record.toDO();
			awaybVO.setAwaybeginday(awaybVO.getPlanbeginday());
			awaybVO.setAwayendday(awaybVO.getPlanendday());
			awaybVO.setAwaybegintime(awaybVO.getPlanbegintime());
			awaybVO.setAwayendtime(awaybVO.getPlanendtime());
			awaybVO.setPersonname(psnName);
			awaybVO.setPk_timeitem(awayType);
			awaybVO.setKaoqinItemPk(awayType);
			// Each row is checked alone. On failure a warning is shown, hasCalendar is set to N
			// and the row keeps zero. Otherwise hasCalendar is Y and the hours come from
			// getSumhour.
			try {
				TADelegator.getAway().checkAway(pkCorp, new AwaybVO[] { awaybVO });
			} catch (BusinessException e) {
				HrssTaUtil.setWarnMessage(this, e);
				record.setString("hasCalendar","N");
				continue;
			}
			record.setString("hasCalendar","Y");
			UFDouble sumTime = PubUISet.getSumhour(awayType, awaybVO, pkCorp,
					rule);
			record.setBigDecimal("awaysumhour", sumTime.toBigDecimal());
		}
	}

	/**
	 * The type code is passed to HrssTaUtil for the config and bill-number lookups.
	 */
	@Override
	public String getBillType() {
		return "B5";
	}

	/**
	 * Adjusts the loaded template: applydept becomes read-only and several head and body items are
	 * hidden.
	 */
	@Override
	protected void loadTempletInfo() {
		super.loadTempletInfo();
		BillTempletBodyVO billTempBodyVOs[] = this.templetVO.getBodyVO();
		for (BillTempletBodyVO bill : billTempBodyVOs) {
			if ("applydept".equalsIgnoreCase(bill.getItemkey())) {
				bill.setEditflag(false);
			} else if ("saveAsPre".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("censor".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("submit_date".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("approveidea".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("totalPsnCount".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("totalTime".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("ifapprove".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			} else if ("pk_tbm_psndoc".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
				bill.setNullflag(false);
			} else if ("psn_showname".equalsIgnoreCase(bill.getItemkey())) {
				bill.setShowflag(false);
			}else if ("awaynote".equalsIgnoreCase(bill.getItemkey())) {
				bill.setDatatype(9);
			}else if ("hworkprocess".equalsIgnoreCase(bill.getItemkey())) {
				bill.setDatatype(9);
			}else if ("remark".equalsIgnoreCase(bill.getItemkey())) {
				bill.setDatatype(9);
			}			
		}
	}
}
