/*
 * Drives the work-time view for the person in the session. The query condition starts at the
 * attendance period containing today. doLoadData loads that person's data through the inherited
 * loadWorkTimeData and stores the returned value as the tbm_prop property. The year, month and
 * exception flag are kept in fields, so values set by initQueryCon carry over to doLoadData.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;
import java.util.Map;

import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_006.PeriodVO;

public class WorkTimeDataPersonalViewModel extends WorkTimeDataViewModel {
	public static String TBM_PROP = "tbm_prop";
	/**
	 * Cached by getPkPsndoc; the other three fields carry the query condition from initQueryCon
	 * into doLoadData.
	 */
	private String pkPsndoc = null;
	private String timeYear = null;
	private String timeMonth = null;
	private boolean onlyException = false;

	@Override
	protected void initQueryCon() throws Exception {
		ViewDataset dsQueryCon = this.getDataset("dsQueryCon");
		//如果不存在查询条件，忽略
		if (dsQueryCon == null) {
			timeYear = null;
			timeMonth = null;
			return;
		}
		String pkCorp = this.getPkCorp();
		Record rec = dsQueryCon.insertRecord();

		UFDate currentDate = new UFDate(new Date());

		// 获取TBM期间信息
		PeriodVO periodVO = TADelegator.getPeriod().queryTBMPeriodData(pkCorp, currentDate);
		if (periodVO != null) {
			timeYear = periodVO.getTimeyear();
			timeMonth = periodVO.getTimemonth();
		}

		// 填充考勤年度数据
		timeYear = HrssTaUtil.fillYearData(this.getDataset("dsYear"), pkCorp, timeYear);

		// 填充考勤月份数据
		Map<String, Object> monthSeal = HrssTaUtil.fillMonthSealData(this.getDataset("dsMonth"), pkCorp, timeYear,
				timeMonth);
		int jzflag = 0;
		if (monthSeal == null)
			timeMonth = null;
		else {
			timeMonth = (String) monthSeal.get("timeMonth");
			jzflag = (Integer) monthSeal.get("jzflag");
		}

		rec.setString("timeYear", timeYear);
		rec.setString("timeMonth", timeMonth);
		rec.setInt("jzflag", jzflag);
		rec.setBoolean("onlyException", onlyException);
	}

	@Override
	protected void doLoadData() throws Exception {
		try {
			// The parameters are read only when year or month is empty. The checks run dsMonth,
			// then dsManualData, then dsMachineData; the dsMonth branch refills the month list and
			// sets only the year, leaving timeMonth as it was.
			if (StringHelper.isEmpty(timeYear) || StringHelper.isEmpty(timeMonth)) {
				ViewDataset dsManualData = this.getDataset("dsManualData");
				ViewDataset dsMachineData = this.getDataset("dsMachineData");
				ViewDataset dsMonth = this.getDataset("dsMonth");
				if (dsMonth != null) {
					timeYear = dsMonth.parameters().getString("timeYear");
					if (StringHelper.isNotEmpty(timeYear))
						HrssTaUtil.fillMonthData(dsMonth, this.getPkCorp(), timeYear, null);
				} else if (dsManualData != null) {
					ParameterSet params = dsManualData.parameters();
					timeYear = params.getString("timeYear");
					timeMonth = params.getString("timeMonth");
					onlyException = params.getBoolean("onlyException");
				} else if (dsMachineData != null) {
					ParameterSet params = dsMachineData.parameters();
					timeYear = params.getString("timeYear");
					timeMonth = params.getString("timeMonth");
					onlyException = params.getBoolean("onlyException");
				}
			}
			// Runs even if year or month is still empty; the inverted flag means onlyException
			// true passes false.
			int tbmProp = loadWorkTimeData(timeYear, timeMonth, this.getPkPsndoc(), !onlyException, null);
			properties().setInt(TBM_PROP, tbmProp);
		} catch (BusinessException e) {
			if (this.getState() == 1) {
				HrssTaUtil.setErrorMessage(this, e.getMessage());
			}
			throw e;
		}
		super.doLoadData();
	}

	/**
	 * The session value is read once and cached; a null result is read again on the next call.
	 */
	public String getPkPsndoc() {
		if (pkPsndoc == null) {
			// 从SESSION中获取人员主键
			DoradoContext context = DoradoContext.getContext();
			pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
		}
		return pkPsndoc;

	}

}
