/*
 * Serves a leave-application bill in the self-service page, covering load, field-change requests,
 * validation and save. On load, doLoadData lets the base class fill the datasets and calls
 * afterLoadHeadData to derive head fields. It then fills the year and month choice lists, totals
 * the row hours and flags rows that cross a period boundary through getSplitYearInfo. getData
 * answers page edits by calling getHolidayData, getPlanLeaveTime, getTbmPsndoc and
 * getLeaveSumTime; these read request parameters and write either to outParameters or straight
 * into body records. doUpdateData turns the datasets into VOs, validates them, inserts or updates
 * the bill, and writes the generated keys back to the rows, matched by leavepsnorder. The head
 * value checkMode drives most branches: 2 skips quota and duration work and clears time fields on
 * save.
 */
package nc.bs.hrss.ta.lm;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.hrss.dataset.UFDataset;
import nc.bs.hrss.ta.apply.TimeCheckApplyBillViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.ta.IPeriod;
import nc.itf.hr.ta.TADelegator;
import nc.itf.hr.ta.util.PubUISet;
import nc.vo.hrlm.hrlm_008.LmholidayVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_004.TimeitemVO;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_017.LeavebVO;
import nc.vo.tbm.tbm_017.LeavehVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

import org.apache.commons.lang.StringUtils;

/**
 * Head and body datasets, template and session values such as getPkCorp and getPkUser are
 * inherited; the body dataset holds one LeavebVO row per leave period of the bill.
 */
public class LeaveApplyBillViewModel extends TimeCheckApplyBillViewModel{

    /**
     * The base load runs first so the datasets hold their records. afterLoadHeadData then has to
     * run before the choice lists are filled, because it copies leaveyear and leavemonth into
     * curyear and curmonth, which the lists read.
     */
    @Override
    protected void doLoadData() throws Exception{
        super.doLoadData();
        
        // 处理主数据集
        UFDataset dsHead = this.getHeadDataset();
        // hasHead guards every head write below; with no current head record the lists are still
        // filled, using the session corp.
        boolean hasHead = dsHead != null && dsHead.getCurrent() != null;
        String curMonth = null;
        String curYear = null;
        String pkCorp = this.getPkCorp();
        if (hasHead) {
            afterLoadHeadData(dsHead);
            curYear = dsHead.getString("curyear");
            curMonth = dsHead.getString("curmonth");
            // pkCorp starts as the session corp and is replaced by the head's own pk_corp when a
            // head record exists.
            pkCorp = dsHead.getString("pk_corp");
        }
        // 为年下拉数据集填充值
        ViewDataset dsMonth = this.getDataset("dsMonth");
        ViewDataset dsYear = this.getDataset("dsYear");
        if (dsYear != null) {
            // fillYearData returns a default year, but it is used only when curYear is empty. A
            // stored year always wins; with curyear empty, newYear is written to both the head and
            // the month dataset's year parameter.
            String newYear = HrssTaUtil.fillYearData(dsYear, pkCorp, curYear);
            // Year and corp are handed over through dsMonth's parameters, and the month block
            // below reads them back from there, so this block has to run first.
            ParameterSet params = dsMonth.parameters();
            if (StringUtils.isEmpty(curYear)) {
                if (hasHead) {
                    dsHead.setString("curyear", newYear);
                }
                params.setString("year", newYear);
            }
            else {
                params.setString("year", curYear);
            }
            params.setString("pk_corp", pkCorp);
        }
        // 为月下拉数据集填充值
        if (dsMonth != null) {
            ParameterSet params = dsMonth.parameters();
            String year = params.getString("year");
            // pkCorp is re-read from the month parameters; when dsYear exists this is the value
            // set just above, and it is the corp later passed to getSplitYearInfo.
            pkCorp = params.getString("pk_corp");
            if (StringUtils.isNotEmpty(year)) {
                String newMonth = HrssTaUtil.fillMonthData(dsMonth, pkCorp, year, curMonth);
                // Like the year, the default month is written to the head only when the head had
                // no curmonth of its own.
                if (hasHead && StringUtils.isEmpty(curMonth)) {
                    dsHead.setString("curmonth", newMonth);
                }
            }
        }
        // 处理明细数据集
        UFDataset dsBody = this.getBodyDataset();
        // The body summary needs a head record, because the total is stored on the head as
        // totalTime.
        if (dsBody != null && hasHead) {
            List<String> years = new ArrayList<String>();
            List<Record> records = new ArrayList<Record>();
            RecordIterator it = dsBody.recordIterator();
            UFDouble totalTime = UFDouble.ZERO_DBL;
            while (it.hasNext()) {
                Record rec = it.nextRecord();
                LeavebVO vo = (LeavebVO) rec.toDO();
                UFDouble sumhour = vo.getLeavesumhour();
                // Rows without leavesumhour are skipped completely: they add nothing to the total
                // and are not split-checked, so their splitYear keeps whatever value was loaded.
                if (sumhour == null) {
                    continue;
                }
                totalTime = totalTime.add(sumhour);
                UFDate beginDate = vo.getPlanbeginday();
                UFDate endDate = vo.getPlanendday();
                // Both the begin and end years are collected so that one period query covers both
                // sides. For example, 2023-12-28 to 2024-01-03 adds "2023" and "2024". Rows
                // missing either date still count toward the total but are not split-checked.
                if (beginDate != null && endDate != null) {
                    String year = String.valueOf(beginDate.getYear());
                    if (!years.contains(year)) {
                        years.add(year);
                    }
                    year = String.valueOf(endDate.getYear());
                    if (!years.contains(year)) {
                        years.add(year);
                    }

                    records.add(rec);
                }
            }
            // Sum of all non-null row hours; for example, rows of 8 and 4.5 give a totalTime of
            // 12.5.
            dsHead.setBigDecimal("totalTime", totalTime.toBigDecimal());

            getSplitYearInfo(records, years, pkCorp);
            int approveStatus = dsHead.getInt("approvestatus");
            // For these three approvestatus values the ifapprove column is hidden on the body
            // grid.
            if (approveStatus == 8 || approveStatus == 0 || approveStatus == 3) {
                ((ViewBaseField) dsBody.getField("ifapprove")).setVisible(false);
            }
        }

        if (hasHead) {
            Record rec = dsHead.getCurrent();
            // doUpdateData calls updateBill when the head state is 3. Resetting it to 0 here means
            // the values written during loading do not, by themselves, send an update on the next
            // save.
            if (rec.getState() == 3) {
                rec.setState(0);
            }
        }
    }

    /**
     * Derives head fields used only for display and control: check mode, leave limit, quota times,
     * seal flag, duplicate-type flag, split-year permission and time-rule values. With no leave
     * type the defaults are written: "N" flags, zero times, checkMode 1 and whatever the corp
     * parameter gives.
     */
    private void afterLoadHeadData(UFDataset dsHead) throws BusinessException {
        String leaveYear = dsHead.getString("leaveyear");
        String leaveMonth = dsHead.getString("leavemonth");
        String leaveType = dsHead.getString("leavetype");
        String pkCorp = dsHead.getString("pk_corp");
        String leaveLimit = "N";
        String leaveCode = null;
        String isSeal = "N";
        String existSameType = "N";
        String allowSplitYear = "Y";
        int checkMode = 1;
        UFDouble realTime = UFDouble.ZERO_DBL;
        UFDouble restTime = UFDouble.ZERO_DBL;
        UFDouble restedTime = UFDouble.ZERO_DBL;
        if (StringUtils.isNotEmpty(leaveType)) {
            TimeitemVO item = TADelegator.getTimeitem().findTimeitemByPrimaryKey(leaveType);
            Integer leaveSetPeriod = item.getLeavesetperiod();
            // isPeriod defaults to 1 when the time item has no leavesetperiod; it feeds both
            // checkMode and the quota lookup.
            int isPeriod = 1;
            if (leaveSetPeriod != null) {
                isPeriod = leaveSetPeriod;
            }
            // Time item code "111" forces checkMode 2 whatever leavesetperiod holds; otherwise
            // checkMode equals isPeriod, so leavesetperiod 0 gives checkMode 0.
            if ("111".equals(item.getTimeitemcode())) {
                checkMode = 2;
            }
            else
                checkMode = isPeriod;
            UFBoolean limit = item.getLeavelimit();
            leaveCode = item.getTimeitemcode();
            leaveLimit = limit == null ? "N" : limit.toString();
            String pkLeaveh = dsHead.getString("pk_leave_h");
            String pkPsndoc = null;
            UFDataset dsBody = this.getBodyDataset();
            if (dsBody != null && dsBody.getCurrent() != null) {
                // The person comes from the current body row's psncode; with no body row, the
                // same-type check and the quota lookup are both skipped.
                pkPsndoc = dsBody.getString("psncode");
            }
            if (pkPsndoc != null && checkExistSameType(leaveType, pkPsndoc, pkLeaveh)) {
                existSameType = "Y";
            }
            // 可用时间信息
            if (checkMode < 2 && pkPsndoc != null && StringUtils.isNotEmpty(leaveYear)
                    && (1 == checkMode || (StringUtils.isNotEmpty(leaveMonth)))) {
                // Quota is looked up only in modes 0 and 1, with a person and a year; mode 0 also
                // needs a month. For example, mode 0 with year "2024" and an empty month skips the
                // lookup, and all times stay zero.
                LmholidayVO holidayVO = getLmholidyVO(leaveType, pkPsndoc, leaveYear, leaveMonth, isPeriod);
                if (holidayVO != null) {
                    realTime = holidayVO.getRealdayorhour();
                    restTime = holidayVO.getRestdayorhour();
                    restedTime = holidayVO.getYidayorhour();
                    if (holidayVO.getIsseal() != null && holidayVO.getIsseal().booleanValue()) {
                        isSeal = "Y";
                    }
                }
            }
        }

        try {
            // Corp parameter TBM_HRLM07 sets allowSplitYear: null or "1" gives "Y", any other
            // value goes through UFBoolean's toString, and a lookup failure is logged and gives
            // "N".
            String paramValue = PubDelegator.getIParValue().getParaString(pkCorp, "TBM_HRLM07");
            if (paramValue == null || "1".equals(paramValue)) {
                allowSplitYear = "Y";
            }
            else {
                allowSplitYear = new UFBoolean(paramValue).toString();
            }
        }
        catch (BusinessException ex) {
            Logger.error(ex);
            allowSplitYear = "N";
        }

        // These fields are written in every case, including an empty leave type, so the page can
        // rely on them being present after load.
        dsHead.setInt("checkMode", checkMode);
        dsHead.setString("leavelimit", leaveLimit);
        dsHead.setString("leavecode", leaveCode);
        dsHead.setString("isseal", isSeal);
        dsHead.setBigDecimal("realdayorhour", realTime.toBigDecimal());
        dsHead.setBigDecimal("resteddayorhour", restedTime.toBigDecimal());
        dsHead.setBigDecimal("restdayorhour", restTime.toBigDecimal());
        dsHead.setString("existsametype", existSameType);
        dsHead.setString("allowSplitYear", allowSplitYear);
        // curyear and curmonth copy leaveyear and leavemonth before the lines below may clear
        // them, so doLoadData's choice lists still receive the chosen values.
        if (StringUtils.isNotEmpty(leaveYear)) {
            dsHead.setString("curyear", leaveYear);
        }
        if (StringUtils.isNotEmpty(leaveMonth)) {
            dsHead.setString("curmonth", leaveMonth);
        }
        // Mode 1 or 2 clears and locks leavemonth, and mode 2 also clears and locks leaveyear. For
        // example, mode 1 leaves the year editable but the month locked and empty.
        if (checkMode > 0) {
            dsHead.setString("leavemonth", null);
            ((ViewBaseField) dsHead.getField("leavemonth")).setReadOnly(true);
        }
        if (checkMode > 1) {
            dsHead.setString("leaveyear", null);
            ((ViewBaseField) dsHead.getField("leaveyear")).setReadOnly(true);
        }

        // The corp's time rule supplies ruleisleave, rulemonth and ruleday; without a rule only
        // ruleisleave is written, as "N".
        TimeruleVO ruleVO = TADelegator.getTbmCall().queryTimeRule(pkCorp);
        String ruleIsLeave = "N";
        if (ruleVO != null) {
            ruleIsLeave = ruleVO.getIsleave();
            dsHead.setString("rulemonth", ruleVO.getLeavetomonth());
            dsHead.setString("ruleday", ruleVO.getLeavetoday());
        }
        dsHead.setString("ruleisleave", ruleIsLeave);
    }

    /**
     * Saves the bill. Head and body VOs are built from the datasets and validated, then the bill
     * is inserted or updated, the saved rows are re-queried, and their keys are written back into
     * the records.
     */
    @Override
    protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        UFDataset dsHead = this.getHeadDataset();
        UFDataset dsBody = this.getBodyDataset();
        // 构造主表VO
        LeavehVO headVO = (LeavehVO) toSuperVO(dsHead.getCurrent());
        headVO.setIsappbill("Y");
        headVO.setIshrssbill(UFBoolean.TRUE);
        headVO.setDr(0);
        // 构造明细表VO
        RecordIterator ri = dsBody.recordIterator();
        // Visibility "all" makes the iterator also return records that the default visibility
        // filters out, so records in state 2 are seen here.
        ri.setVisibility("all");
        List<LeavebVO> bodyList = new ArrayList<LeavebVO>();
        int bodyState = 0;
        int count = 0; // 作为中间字段leavepsnorder（人员顺序）,因为新增时候主子没建立关联所以用此字段作为确定主子关系
        int checkMode = dsHead.getInt("checkMode");
        while (ri.hasNext()) {
            Record rec = ri.nextRecord();
            // Records in state 2 are left out of the saved array but set bodyState to 2, so a
            // change is still detected and updateBill runs for an existing bill.
            if (rec.getState() == 2) {
                bodyState = 2;
                continue;
            }
            // bodyState keeps the highest state seen; any non-zero value makes an existing bill go
            // through updateBill.
            bodyState = bodyState < rec.getState() ? rec.getState() : bodyState;
            String psnName = rec.getString("psn_showname");
            LeavebVO bodyVO = (LeavebVO) rec.toDO();
            bodyVO.setPersonname(psnName);
            // Mode 2 zeroes the quota values and clears every time-of-day field. Modes 0 and 1
            // clear lactationholidaytype and copy the planned times into the actual times.
            if (checkMode == 2) {// 按天申请
                // 清空和时间相关的字段
                bodyVO.setRealdayorhour(UFDouble.ZERO_DBL);
                bodyVO.setRestdayorhour(UFDouble.ZERO_DBL);
                bodyVO.setResteddayorhour(UFDouble.ZERO_DBL);
                bodyVO.setLeavebegintime(null);
                bodyVO.setLeaveendtime(null);
                bodyVO.setPlanbegintime(null);
                bodyVO.setPlanendtime(null);
            }
            else {
                bodyVO.setLactationholidaytype(null);
                bodyVO.setLeavebegintime(bodyVO.getPlanbegintime());
                bodyVO.setLeaveendtime(bodyVO.getPlanendtime());
            }
            // In every mode the actual days copy the planned days, and each row takes the head's
            // leave type as its time item.
            bodyVO.setLeavebeginday(bodyVO.getPlanbeginday());
            bodyVO.setLeaveendday(bodyVO.getPlanendday());
            bodyVO.setPk_timeitem(headVO.getLeavetype());
            bodyVO.setKaoqinItemPk(headVO.getLeavetype());
            // 加上审批通过标识
            bodyVO.setIfapprove(UFBoolean.TRUE);
            // count is written to both the VO and the record so the saved server rows can be
            // matched back to dataset records. Rows are numbered 0, 1, 2 in iteration order,
            // skipping records in state 2.
            bodyVO.setLeavepsnorder(count);
            rec.setInt("leavepsnorder", count);
            count++;

            bodyList.add(bodyVO);
        }
        LeavebVO[] bodyVOs = new LeavebVO[bodyList.size()];
        bodyList.toArray(bodyVOs);

        validateData(headVO, bodyVOs);

        Record headRec = dsHead.getCurrent();
        String pkHead = headVO.getPk_leave_h();
        // Head state 1 inserts the bill with approvestatus 8 and the leave function code. The
        // first returned object is the new head key, stored in the pk field that getConfig names
        // for this bill type.
        if (headRec.getState() == 1) {
            headVO.setFun_code(PubUISet.leaveMainFun_code);
            headVO.setApprovestatus(8);
            Object[] returnObjs = TADelegator.getLeave().insertLeaveBill(headVO, bodyVOs);
            pkHead = (String) returnObjs[0];
            // 给主表pk字段赋值
            String pkField = HrssTaUtil.getConfig(getBillType()).getPkField();
            headRec.setString(pkField, pkHead);
        }
        else if (headRec.getState() == 3 || bodyState != 0) {
            TADelegator.getLeave().updateBill(headVO, null, bodyVOs);
        }
        // 查询保存后的明细数据，回写pk
        LeavebVO[] vos = TADelegator.getLeave().queryAllApps(pkHead);
        if (vos != null && vos.length > 0) {
            for (LeavebVO vo : vos) {
                int order = vo.getLeavepsnorder();

                Record rec = dsBody.find("leavepsnorder", Integer.valueOf(order));
                if (rec != null) {
                    rec.setString("pk_leave_b", vo.getPk_leave_b());
                    rec.setString("Pk_leave_h", pkHead);
                }
            }
        }
        // reset dataset state
        dsHead.resetRecordsState();
        dsBody.resetRecordsState();
    }

    /**
     * The person for the agent check is the first row's psncode. An empty body raises a
     * BusinessException that, like the server-side checks, is caught at the end and reported
     * through setErrorMessage.
     */
    protected void validateData(LeavehVO headVO, LeavebVO[] bodyVOs) throws BusinessException {
        UFDataset dsHead = getHeadDataset();
        String pkCorp = headVO.getPk_corp();
        String pkPsndoc = bodyVOs.length > 0 ? bodyVOs[0].getPsncode() : null;
        int checkMode = dsHead.getInt("checkMode");
        try {
            if (bodyVOs.length == 0) {
                throw new BusinessException("请至少录入一条请假明细");
            }
            // Mode 2 is passed to checkLeave as the lactation-holiday flag.
            boolean isLactationholidaytype = checkMode == 2;

            List<String> seals = new ArrayList<String>();
            IPeriod periodBO = TADelegator.getPeriod();
            // The resource pattern is formatted with the 1-based row number. Rows 2 and 5 in check
            // state 1, for example, yield two formatted labels that are joined with a comma and
            // followed by a second message.
            MessageFormat format = new MessageFormat(NCLangResOnserver.getInstance().getStrByID("hrss_ta",
                    "HRSS-TA-000024"));
            for (int i = 0; i < bodyVOs.length; i++) {
                LeavebVO vo = bodyVOs[i];
                String pkAgent = vo.getPk_agentpsn();
                // A row whose agent is the same person as the first row's psncode produces an
                // error message.
                if (pkPsndoc.equals(pkAgent)) {
                    HrssTaUtil.setErrorMessage(this,
                            NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000433"));
                }
                if (periodBO.queryCheckState(pkCorp, vo.getPlanbeginday(), vo.getPlanendday()) == 1) {
                    seals.add(format.format(new Integer[] { i + 1 }));
                }
            }
            if (seals.size() > 0) {
                String message = StringUtils.join(seals.iterator(), ",");
                HrssTaUtil.setErrorMessage(this, message + NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000424"));
            }
            // Server-side leave checks and rule checks run over all rows; any BusinessException
            // they raise goes to the catch below.
            TADelegator.getLeave().checkLeave(pkCorp, bodyVOs, isLactationholidaytype);
            TADelegator.getLeave().checkLmRule(pkCorp, bodyVOs);
        }
        catch (BusinessException e) {
            HrssTaUtil.setErrorMessage(this, e);
        }
    }

    /**
     * Prepares a new bill: a head record with bill number, applicant, date and current period, and
     * a body dataset with no visible row.
     */
    @Override
    protected void newBillData() throws Exception {
        super.newBillData();

        UFDataset dsHead = this.getHeadDataset();
        UFDataset dsBody = this.getBodyDataset();

        // 获取新的主数据记录，并设置默认值
        Record rec = dsHead.insertRecord();
        // 设置单据编号
        try {
            // A code is requested again and again until isExistBillCodeRpt reports it unused, and
            // the same number is used as leaveid and billname. If the request fails, the message
            // is reported and both fields stay empty.
            String billNo = HrssTaUtil.getBillCode(getBillType(), getPkCorp(), getPkUser());
            LeavehVO leavehVO = new LeavehVO();
            leavehVO.setPk_corp(getPkCorp());
            leavehVO.setLeaveid(billNo);
            while (TADelegator.getLeave().isExistBillCodeRpt(leavehVO)) {
                billNo = HrssTaUtil.getBillCode(getBillType(), getPkCorp(), getPkUser());
                leavehVO.setLeaveid(billNo);
            }
            rec.setString("leaveid", billNo);
            rec.setString("billname", billNo); // 单据名称
        }
        catch (BusinessException e) {
            HrssTaUtil.setErrorMessage(this, e);
        }

        UFDate logDate = new UFDate(new Date());

        // 设置主表默认值
        if (dsHead.getField("approvestatus") != null) {
            // Each default is set only when the head dataset defines that field.
            rec.setInt("approvestatus", 8); // 审批状态
        }
        if (dsHead.getField("isappbill") != null) {
            rec.setString("isappbill", "Y"); // 是否是经过审批的单据
        }
        if (dsHead.getField("ishrssbill") != null) {
            rec.setString("ishrssbill", "Y"); // 单据是否是员工服务的单据
        }
        // Applicant, department and corp come from the session; applydate is today's UFDate as a
        // string.
        rec.setString("applier", getPkUser());
        rec.setString("applydept", getPkDeptdoc());
        rec.setString("applydate", logDate.toString());
        rec.setString("pk_corp", getPkCorp());

        // 当前时间期间
        PeriodVO periodVO = TADelegator.getPeriod().queryTBMPeriodData(getPkCorp(), logDate);
        // The period containing today sets curyear, leaveyear and curmonth; leavemonth stays
        // unset, so the user picks it.
        if (periodVO != null) {
            rec.setString("curyear", periodVO.getTimeyear());
            rec.setString("leaveyear", periodVO.getTimeyear());
            rec.setString("curmonth", periodVO.getTimemonth());
        }
        if (dsBody.getCurrent() == null) {
            dsBody.insertRecord();
            dsBody.deleteRecord();
        }

        dsHead.fireAfterLoadData();
        dsBody.fireAfterLoadData();
    }

    /**
     * Dispatches page field changes, matching changeField case-insensitively. A leave-type change
     * refreshes the duplicate flag, quota and durations. A year or month change refreshes only the
     * quota. A day change refreshes times, attendance keys and durations, and any other field
     * refreshes attendance keys and durations.
     */
    public void getData(ParameterSet parameters, ParameterSet outParameters) throws Exception{
        String changeField = parameters.getString("changeField");
        // 修改假期类型
        if ("leavetype".equalsIgnoreCase(changeField)) {
            // 参数收集
            String pkPsndoc = parameters.getString("pkpsndoc");
            String leaveType = parameters.getString("leavetype");
            String pkLeaveh = parameters.getString("pk_leave_h");
            // existsametype is always returned as "Y" or "N" after a leave-type change.
            if (checkExistSameType(leaveType, pkPsndoc, pkLeaveh)) {
                outParameters.setString("existsametype", "Y");
            }
            else {
                outParameters.setString("existsametype", "N");
            }

            getHolidayData(parameters, outParameters);
            getLeaveSumTime(parameters, outParameters);
        }
        // 改年或月
        else if ("leaveyear".equalsIgnoreCase(changeField) || "leavemonth".equalsIgnoreCase(changeField)) {
            getHolidayData(parameters, outParameters);
        }
        // 修改时间
        else if ("planbeginday".equalsIgnoreCase(changeField) || "planendday".equalsIgnoreCase(changeField)) {
            // The order matters here: getPlanLeaveTime fills the times that getTbmPsndoc needs,
            // and getTbmPsndoc writes the pk_tbm_psndoc without which getLeaveSumTime skips a row.
            getPlanLeaveTime(parameters, outParameters);
            getTbmPsndoc(parameters, outParameters);
            getLeaveSumTime(parameters, outParameters);
        }
        else {
            // As above, getTbmPsndoc runs first so that getLeaveSumTime finds pk_tbm_psndoc on
            // each row.
            getTbmPsndoc(parameters, outParameters);
            getLeaveSumTime(parameters, outParameters);
        }
    }

    /**
     * 从服务端获取本年管控数据
     * 
     * @param parameters
     * @param outParameters
     * @throws BusinessException
     */
    protected void getHolidayData(ParameterSet parameters, ParameterSet outParameters) throws BusinessException {
        // 截取到的数据
        String leaveType = parameters.getString("leavetype");
        // Returns without any output when the type is empty, in mode 2, with no year, or in mode 0
        // with no month. For example, mode 1 with year "2024" needs no month.
        int checkMode = parameters.getInt("checkMode");
        if (StringUtils.isEmpty(leaveType) || checkMode == 2) {
            return;
        }
        String leaveyear = parameters.getString("leaveyear");
        String leavemonth = parameters.getString("leavemonth");
        String pkPsndoc = parameters.getString("pkpsndoc");
        if (StringUtils.isEmpty(leaveyear) || (0 == checkMode && StringUtils.isEmpty(leavemonth))) {
            return;
        }

        // checkMode is passed as isPeriod, so only mode 0 adds the month to the quota query.
        LmholidayVO holidayVO = getLmholidyVO(leaveType, pkPsndoc, leaveyear, leavemonth, checkMode);
        UFDouble realTime = null;
        UFDouble restTime = null;
        UFDouble restedTime = null;
        String isSeal = "N";
        // With no quota record every time is zero and isseal is "N". The output names (resttime,
        // restedtime, realTime) differ from the head fields that afterLoadHeadData fills.
        if (holidayVO != null) {
            realTime = holidayVO.getRealdayorhour();
            restTime = holidayVO.getRestdayorhour();
            restedTime = holidayVO.getYidayorhour();
            if (holidayVO.getIsseal() != null && holidayVO.getIsseal().booleanValue()) {
                isSeal = "Y";
            }
        }
        else {
            realTime = UFDouble.ZERO_DBL;
            restTime = UFDouble.ZERO_DBL;
            restedTime = UFDouble.ZERO_DBL;
        }

        // 设置返回多参数
        outParameters.setString("isseal", isSeal);
        outParameters.setBigDecimal("resttime", restTime.toBigDecimal());
        outParameters.setBigDecimal("restedtime", restedTime.toBigDecimal());
        outParameters.setBigDecimal("realTime", realTime.toBigDecimal());
    }

    /**
     * 根据工作班次带出起始和结束时间
     * 
     * @param parameters
     * @param outParameters
     */
    protected void getPlanLeaveTime(ParameterSet parameters, ParameterSet outParameters) {
        // Fills time-of-day fields from the person's work calendar for a single day: element 0 of
        // the returned array is used as a start time and element 1 as an end time.
        UFDataset dsBody = this.getBodyDataset();
        if (dsBody.getCurrent() == null) {
            return;
        }
        String pkPsndoc = parameters.getString("pkpsndoc");
        String pkCorp = parameters.getString("pkcorp");
        int checkMode = parameters.getInt("checkMode");
        String changeField = parameters.getString("changeField");

        // With changeField leavetype in mode 0 or 1, every row missing a start or end time gets it
        // from the calendar of that single day; rows that already have times keep them.
        if ("leavetype".equalsIgnoreCase(changeField) && checkMode < 2) {
            // 先修改假期类型，然后编辑一条或者多条日期数据，比如新增、增行等
            RecordIterator it = dsBody.recordIterator();
            while (it.hasNext()) {
                Record record = it.nextRecord();
                String beginTime = record.getString("planbegintime");
                String endTime = record.getString("planendtime");
                Date begin = record.getDate("planbeginday");
                Date end = record.getDate("planendday");
                if (begin != null && StringUtils.isEmpty(beginTime)) {
                    UFDate beginDate = new UFDate(begin);
                    String[] times = PubUISet.judgementWorkPsncalendar(pkCorp, pkPsndoc, beginDate, beginDate);
                    record.setValue("planbegintime", times[0]);
                }
                if (end != null && StringUtils.isEmpty(endTime)) {
                    UFDate endDate = new UFDate(end);
                    String[] times = PubUISet.judgementWorkPsncalendar(pkCorp, pkPsndoc, endDate, endDate);
                    record.setValue("planendtime", times[1]);
                }
            }
        }
        else if ("planbeginday".equalsIgnoreCase(changeField)) {
            // A begin-day change touches only the current row and overwrites its start time;
            // nothing changes when the day is empty or the calendar returns no times.
            Date begin = dsBody.getDate("planbeginday");
            if (begin == null) {
                return;
            }
            UFDate beginDate = new UFDate(begin);
            String[] times = PubUISet.judgementWorkPsncalendar(pkCorp, pkPsndoc, beginDate, beginDate);
            if (times == null || times.length == 0) {
                return;
            }
            dsBody.setString("planbegintime", times[0]);
        }
        else {
            // Any other changeField is handled as an end-day change: the current row's end time is
            // overwritten, which needs at least two returned entries.
            Date end = dsBody.getDate("planendday");
            if (end == null) {
                return;
            }
            UFDate endDate = new UFDate(end);
            String[] times = PubUISet.judgementWorkPsncalendar(pkCorp, pkPsndoc, endDate, endDate);
            if (times == null || times.length < 2) {
                return;
            }
            dsBody.setString("planendtime", times[1]);
        }
    }

    /**
     * 计算本次假期时长
     * 
     * @param parameters
     * @param outParameters
     * @throws Exception
     */
    protected void getLeaveSumTime(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        // Recomputes leavesumhour on every body row. In mode 2 or with no type it returns before
        // touching any row, so earlier values stay.
        String leaveType = parameters.getString("leavetype");
        int checkMode = parameters.getInt("checkMode");
        if (StringUtils.isEmpty(leaveType) || checkMode == 2) {
            return;
        }
        String psnName = parameters.getString("psnname");
        String pkCorp = parameters.getString("pkcorp");
        // 时间规则VO
        TimeruleVO rule = TADelegator.getTbmCall().queryTimeRule(pkCorp);
        // 本次请假包含的年份
        List<String> years = new ArrayList<String>();
        // 明细中的记录
        List<Record> records = new ArrayList<Record>();
        UFDataset dsBody = this.getBodyDataset();
        RecordIterator ri = dsBody.recordIterator();
        while (ri.hasNext()) {
            Record record = ri.nextRecord();
            Date beginDay = record.getDate("planbeginday");
            String beginTime = record.getString("planbegintime");
            Date endDay = record.getDate("planendday");
            String endTime = record.getString("planendtime");
            // Zeroing first means rows skipped below show 0 rather than a stale duration.
            record.setBigDecimal("leavesumhour", BigDecimal.ZERO);
            // 时间信息不足，跳过
            if (beginDay == null || StringUtils.isEmpty(beginTime) || endDay == null || StringUtils.isEmpty(endTime)) {
                continue;
            }
            UFDate beginDate = new UFDate(beginDay);
            UFDate endDate = new UFDate(endDay);
            // Date and time are joined as "date time" strings; a begin equal to or later than the
            // end skips the row, so identical values leave its duration at 0.
            UFDateTime beginDateTime = new UFDateTime(beginDate.toString() + " " + beginTime);
            UFDateTime endDateTime = new UFDateTime(endDate.toString() + " " + endTime);
            // 时间不合法，跳过
            if (beginDateTime.compareTo(endDateTime) >= 0) {
                continue;
            }
            String pkTbmPsndoc = record.getString("pk_tbm_psndoc");
            // tbmPsndoc不存在，跳过
            if (StringUtils.isEmpty(pkTbmPsndoc)) {
                // Rows need pk_tbm_psndoc, which getTbmPsndoc writes, so a row is skipped until
                // that key has been resolved.
                continue;
            }
            // A VO copy has its actual fields taken from the planned ones so that getSumhour
            // measures the planned span; the record itself gets only the new leavesumhour.
            LeavebVO leavebVO = (LeavebVO) record.toDO();
            leavebVO.setLeavebeginday(leavebVO.getPlanbeginday());
            leavebVO.setLeaveendday(leavebVO.getPlanendday());
            leavebVO.setLeavebegintime(leavebVO.getPlanbegintime());
            leavebVO.setLeaveendtime(leavebVO.getPlanendtime());
            leavebVO.setPersonname(psnName);
            leavebVO.setPk_timeitem(leaveType);
            leavebVO.setKaoqinItemPk(leaveType);

            // 计算时长
            UFDouble sumTime = PubUISet.getSumhour(leaveType, leavebVO, pkCorp, rule);
            record.setBigDecimal("leavesumhour", sumTime.toBigDecimal());

            String year = String.valueOf(beginDate.getYear());
            if (!years.contains(year)) {
                years.add(year);
            }
            year = String.valueOf(endDate.getYear());
            if (!years.contains(year)) {
                years.add(year);
            }

            // Only rows that received a computed duration are split-checked; skipped rows keep
            // their previous splitYear.
            records.add(record);

        }
        // 填充跨年信息
        getSplitYearInfo(records, years, pkCorp);
    }

    /**
     * Writes splitYear on each given record: "Y" when its dates cross the start or end of a period
     * of its begin year or, if different, its end year. Periods for all years are fetched in one
     * call. If that call fails the map stays empty, so same-year rows get "N" and rows spanning
     * two calendar years get no value written.
     */
    private void getSplitYearInfo(List<Record> records, List<String> years, String pkCorp) {
        Map<String, PeriodVO[]> map = new HashMap<String, PeriodVO[]>();
        try {
            map = TADelegator.getLeave().querySpanYearPeriod(pkCorp, years.toArray(new String[years.size()]));
        }
        catch (BusinessException e) {
            Logger.error(e);
        }
        for (Record record : records) {
            Date beginDay = record.getDate("planbeginday");
            Date endDay = record.getDate("planendday");
            UFDate beginDate = new UFDate(beginDay);
            UFDate endDate = new UFDate(endDay);
            int beginYear = beginDate.getYear();
            PeriodVO[] period = map.get(String.valueOf(beginYear));
            boolean splitYear = false;
            if (period != null) {
                for (int i = 0; i < period.length; i++) {
                    UFDate begin = period[i].getBegindate();
                    UFDate end = period[i].getEnddate();
                    // A row crosses a period start if it begins before it and ends on or after it,
                    // and crosses a period end if it begins on or before it and ends after it. For
                    // a period starting 03-01, a row from 02-27 to 03-02 is split, while a row
                    // from 03-05 to 03-10 is not.
                    if ((beginDate.before(begin) && endDate.compareTo(begin) >= 0)
                            || (beginDate.compareTo(end) <= 0 && endDate.after(end))) {
                        splitYear = true;
                        break;
                    }
                }
            }
            if (splitYear) {
                record.setString("splitYear", "Y");
                continue;
            }
            int endYear = endDate.getYear();
            // The end year is examined only when it differs from the begin year; if that year has
            // no periods the row is left without a value.
            if (beginYear != endYear) {
                period = map.get(String.valueOf(endYear));
                if (period == null) {
                    continue;
                }
                for (int i = 0; i < period.length; i++) {
                    UFDate begin = period[i].getBegindate();
                    UFDate end = period[i].getEnddate();
                    if ((beginDate.before(begin) && endDate.compareTo(begin) >= 0)
                            || (beginDate.compareTo(end) <= 0 && endDate.after(end))) {
                        splitYear = true;
                        break;
                    }
                }
            }
            if (splitYear) {
                record.setString("splitYear", "Y");
                continue;
            }
            record.setString("splitYear", "N");
        }
    }

    /**
     * 计算本次请假的pk_tbm_psndoc，校验本次请假
     * 
     * @param parameters
     * @param outParameters
     * @throws Exception
     */
    protected void getTbmPsndoc(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        // For each row with both days (and, in modes 0 and 1, both times), resolves the attendance
        // record covering the span and stores its key. In modes 0 and 1 with a leave type,
        // checkLeave then runs on that single row, and its BusinessException leaves getData.
        String pkPsndoc = parameters.getString("pkpsndoc");
        String psnName = parameters.getString("psnname");
        String pkCorp = parameters.getString("pkcorp");
        String leaveType = parameters.getString("leavetype");
        int checkMode = parameters.getInt("checkMode");
        UFDataset dsBody = this.getBodyDataset();
        RecordIterator ri = dsBody.recordIterator();
        while (ri.hasNext()) {
            Record record = ri.nextRecord();
            Date beginDay = record.getDate("planbeginday");
            String beginTime = record.getString("planbegintime");
            Date endDay = record.getDate("planendday");
            String endTime = record.getString("planendtime");
            // 时间信息不足，跳过
            if (beginDay == null || endDay == null) {
                continue;
            }
            if (checkMode < 2 && (StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime))) {
                continue;
            }
            UFDate beginDate = new UFDate(beginDay);
            UFDate endDate = new UFDate(endDay);
            TBMPsndocVO tbmPsndoc = null;
            // Mode 2 resolves by days alone; the other modes use the combined date-time span.
            if (checkMode == 2) {
                tbmPsndoc = HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDate, endDate);
            }
            else {
                UFDateTime beginDateTime = new UFDateTime(beginDate.toString() + " " + beginTime);
                UFDateTime endDateTime = new UFDateTime(endDate.toString() + " " + endTime);
                tbmPsndoc = HrssTaUtil.getTbmPsndoc(pkPsndoc, pkCorp, beginDateTime, endDateTime);

            }
            // The key is rewritten on every call for each qualifying row, so date edits move a row
            // to the matching attendance record.
            record.setString("pk_tbm_psndoc", tbmPsndoc.getPrimaryKey());

            if (StringUtils.isEmpty(leaveType) || checkMode == 2) {
                continue;
            }

            LeavebVO leavebVO = (LeavebVO) record.toDO();
            leavebVO.setLeavebeginday(leavebVO.getPlanbeginday());
            leavebVO.setLeaveendday(leavebVO.getPlanendday());
            leavebVO.setLeavebegintime(leavebVO.getPlanbegintime());
            leavebVO.setLeaveendtime(leavebVO.getPlanendtime());
            leavebVO.setPk_timeitem(leaveType);
            leavebVO.setKaoqinItemPk(leaveType);
            leavebVO.setPersonname(psnName);
            TADelegator.getLeave().checkLeave(pkCorp, new LeavebVO[] { leavebVO }, false);
        }
    }

    /**
     * 获取本次管控数据
     * 
     * @param leaveType
     * @param pkPsndoc
     * @param year
     * @param month
     * @param isPeriod
     * @return
     * @throws BusinessException
     */
    protected LmholidayVO getLmholidyVO(String leaveType, String pkPsndoc, String year, String month, int isPeriod)
            throws BusinessException {
        // Returns the first quota record for the type, person and year, or null when the type or
        // year is empty or nothing matches.
        if (StringUtils.isEmpty(leaveType) || StringUtils.isEmpty(year)
                || ("0".equals(isPeriod) && StringUtils.isEmpty(month))) {
            return null;
        }
        LmholidayVO lmhVO = new LmholidayVO();
        lmhVO.setCuryear(year);
        // Only isPeriod 0 narrows the query to a month; for other values the year alone is used.
        if (isPeriod == 0) {// 按月管控：需要将月参数带进去
            lmhVO.setCurmonth(month);
        }
        lmhVO.setPk_timeitem(leaveType);
        lmhVO.setPk_psndoc(pkPsndoc);
        LmholidayVO[] lmhVOs = TADelegator.getLmholiday().queryLmholidayByVO(lmhVO, Boolean.TRUE);
        if (lmhVOs != null && lmhVOs.length > 0) {
            return lmhVOs[0];
        }
        return null;
    }

    /**
     * 判断是否存在同假期的单据
     * 
     * @param leaveType
     * @param pkPsndoc
     * @param pkLeaveh
     * @return
     * @throws BusinessException
     */
    protected boolean checkExistSameType(String leaveType, String pkPsndoc, String pkLeaveh) throws BusinessException {
        // Returns true when another application bill of the same leave type, with approvestatus 2,
        // 3 or 8 and a detail row for this person, exists. An empty type always gives false.
        if (StringUtils.isEmpty(leaveType)) {
            return false;
        }
        // 单引号转义，防止拼接SQL被注入
        String where = "leavetype='" + StringUtils.replace(leaveType, "'", "''") + "' and isappbill='Y'";
        where += " and (approvestatus=3 or approvestatus=2 or approvestatus=8)";
        // The current bill is excluded by its key, so editing a saved bill does not count the bill
        // itself; a new bill has no key and adds no exclusion.
        if (StringUtils.isNotEmpty(pkLeaveh)) {
            where += " and pk_leave_h<>'" + StringUtils.replace(pkLeaveh, "'", "''") + "'";
        }
        where += " and pk_leave_h in (select pk_leave_h from tbm_leaveb where psncode='"
                + StringUtils.replace(pkPsndoc, "'", "''") + "')";

        // The clause runs on the session data source, and any matching head makes the result true.
        SuperVO[] headVos = PubDelegator.getIPersistenceRetrieve().retrieveByClause(HrssSessionUtils.getDataSourceName(),
                LeavehVO.class, where);
        if (headVos != null && headVos.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Bill type code, also used for new bill numbers in newBillData and for the pk field name in
     * doUpdateData.
     */
    @Override
    public String getBillType() {
        return "B6";
    }

    /**
     * After the base template loads, items are adjusted by itemkey. applydept and ifapprove become
     * read-only, and several items are hidden. pk_tbm_psndoc is hidden and not required because
     * getTbmPsndoc fills it, and the three text items get data type 9.
     */
    @Override
    protected void loadTempletInfo() {
        super.loadTempletInfo();
        // 设置编辑性和隐藏，具体可见模板
        BillTempletBodyVO[] billTempBodyVOs = templetVO.getBodyVO();
        for (BillTempletBodyVO bill : billTempBodyVOs) {
            if ("applydept".equalsIgnoreCase(bill.getItemkey())) {
                bill.setEditflag(false);
            }
            else if ("saveAsPre".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }
            else if ("censor".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }
            else if ("submit_date".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }
            else if ("approveidea".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }
            else if ("totalPsnCount".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }
            else if ("ifapprove".equalsIgnoreCase(bill.getItemkey())) {
                bill.setEditflag(false);
            }
            else if ("pk_tbm_psndoc".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
                bill.setNullflag(false);
            }
            else if ("psn_showname".equalsIgnoreCase(bill.getItemkey())) {
                bill.setShowflag(false);
            }

            else if ("leavenote".equalsIgnoreCase(bill.getItemkey())) {
                bill.setDatatype(9);
            }
            else if ("workprocess".equalsIgnoreCase(bill.getItemkey())) {
                bill.setDatatype(9);
            }
            else if ("remark".equalsIgnoreCase(bill.getItemkey())) {
                bill.setDatatype(9);
            }
        }
    }
}
