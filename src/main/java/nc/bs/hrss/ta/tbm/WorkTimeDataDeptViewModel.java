/*
 * Drives a department-level work-time view. The query condition starts at the attendance period
 * containing today and at the department key stored in the session. doLoadData chooses its work by
 * which dataset is present: it refills months, lists people with attendance records in the chosen
 * period, or loads one person's manual or machine data through the inherited loadWorkTimeData.
 * Both the person list and the data load are filtered by getSqlWhere to the chosen department, or
 * its subtree, inside the tree given by the session attribute HRSS_MNG_DEPT_INNERCODE.
 * doUpdateData saves one edited manual row and returns a newly created key.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.pub001.LateearlyVO;
import nc.vo.tbm.tbm_006.PeriodVO;
import nc.vo.tbm.tbm_030.TBMPsndocVO;

public class WorkTimeDataDeptViewModel extends WorkTimeDataViewModel {

	@Override
	protected void initQueryCon() throws Exception {
		ViewDataset dsQueryCon = this.getDataset("dsQueryCon");
		if (dsQueryCon == null) {
			return;
		}
		String pkCorp = this.getPkCorp();
		Record rec = dsQueryCon.insertRecord();

		UFDate currentDate = new UFDate(new Date());

		// 获取TBM期间信息
		String timeYear = null;
		String timeMonth = null;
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
		// The year used is whatever fillYearData returns, and the month and jzflag come from
		// fillMonthSealData's map; a null map clears the month and leaves jzflag at 0.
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
		rec.setBoolean("onlyException", false);

		// 从SESSION获取部门主键，再查出部门信息
		DoradoContext context = DoradoContext.getContext();
		// The default department is read from the session and then looked up by key; the subtree
		// option starts as "N", so only that exact department matches at first.
		String pkDeptdoc = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");

		IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());
		DeptdocVO deptVo = deptSrv.findDeptdocVOByPK(pkDeptdoc);
		rec.setString("pkDeptdoc", deptVo.getPk_deptdoc());
		rec.setString("deptName", deptVo.getDeptname());
		rec.setString("deptInnerCode", deptVo.getInnercode());
		rec.setString("isIncludeSub", "N");
	}

	@Override
	protected void doLoadData() throws Exception {
		try {
			String timeYear = null;
			String timeMonth = null;

			ViewDataset dsPsndoc = this.getDataset("dsPsndoc");
			ViewDataset dsMonth = this.getDataset("dsMonth");
			ViewDataset dsManualData = this.getDataset("dsManualData");
			ViewDataset dsMachineData = this.getDataset("dsMachineData");

			// 考勤年度、考勤月份，需要先被装载
			if (dsMonth != null) {
				timeYear = dsMonth.parameters().getString("timeYear");
				if (StringHelper.isNotEmpty(timeYear))
					HrssTaUtil.fillMonthData(dsMonth, this.getPkCorp(), timeYear, null);
			}

			if (dsPsndoc != null) {
				// 人员选择
				ParameterSet params = dsPsndoc.parameters();
				timeYear = params.getString("timeYear");
				timeMonth = params.getString("timeMonth");

				if (StringHelper.isNotEmpty(timeYear) && StringHelper.isNotEmpty(timeMonth)) {
					PeriodVO period = getPeriodVO(timeYear, timeMonth);
					UFDate beginDate = period.getBegindate();
					UFDate endDate = period.getEnddate();
					String where = this.getSqlWhere(params);
					Map<String, List<TBMPsndocVO>> tbmPsndoc = TADelegator.getITBMPsndoc().queryTBMPsndocsByDatePeriod(
							this.getPkCorp(), where, beginDate, endDate, true);
					if (tbmPsndoc != null) {
						for (String psndoc : tbmPsndoc.keySet()) {
							List<TBMPsndocVO> tbmPsndocVos = tbmPsndoc.get(psndoc);
							TBMPsndocVO tbmPsndocVo = tbmPsndocVos.get(0);
							// Merges one person's tbm_prop values in the period: starting at 0, a
							// value is added only when it differs from the running total and the
							// total is below 3. For example, values 1 then 2 give 1, then 3;
							// values 1 then 1 stay 1; a person whose values are all 0 ends at 0
							// and is skipped.
							int tbmProp = 0;
							for (TBMPsndocVO vo : tbmPsndocVos) {
								if (tbmProp != vo.getTbm_prop() && tbmProp < 3)
									tbmProp = tbmProp + vo.getTbm_prop();
							}
							if(tbmProp==0){
								continue;
							}
							Record rec = dsPsndoc.insertRecord();
							// The row takes its other fields from that person's first record, then
							// the merged value replaces tbm_prop.
							rec.fromDO(tbmPsndocVo);
							rec.setInt("tbm_prop", tbmProp);
						}
					}
				}
			}

			else if (dsManualData != null || dsMachineData != null) {
				ViewDataset dsData = null;
				if (dsManualData != null)
					dsData = dsManualData;
				else
					dsData = dsMachineData;
				ParameterSet params = dsData.parameters();
				// 日历
				String pkPsndoc = params.getString("pkPsndoc");
				timeYear = params.getString("timeYear");
				timeMonth = params.getString("timeMonth");
				boolean onlyException = params.getBoolean("onlyException");
				if (StringHelper.isNotEmpty(pkPsndoc)) {
					String where = this.getSqlWhere(params);
					// Nothing loads without a selected person; the flag is inverted, so
					// onlyException true passes false.
					loadWorkTimeData(timeYear, timeMonth, pkPsndoc, !onlyException, where);
				}

			}
		} catch (BusinessException e) {
			// The message is set on the view only when the state is 1, but the exception is
			// rethrown in every case, so the parent load is skipped.
			if (this.getState() == 1) {
				HrssTaUtil.setErrorMessage(this, e.getMessage());
			}
			throw e;
		}
		super.doLoadData();

	}

	/**
	 * With isIncludeSub "Y", innercode 0102, session code 01 and name Li, the result is:
	 * bd_deptdoc.innercode like '0102%' and bd_deptdoc.innercode like '01%' and bd_psndoc.psnname
	 * like'%Li%'. Any other isIncludeSub value matches the exact pk_deptdoc instead.
	 */
	private String getSqlWhere(ParameterSet params) {
		String isIncludeSub = params.getString("isIncludeSub");
		String pkDeptdoc = params.getString("pkDeptdoc");
		String deptInnerCode = params.getString("deptInnerCode");
		String psnName = params.getString("psnName");

		StringBuffer where = new StringBuffer();
		if ("Y".equals(isIncludeSub))
			where.append("bd_deptdoc.innercode like '").append(escapeSql(deptInnerCode)).append("%'");
		else
			where.append("bd_deptdoc.pk_deptdoc='").append(escapeSql(pkDeptdoc)).append("'");
		where.append(" and bd_deptdoc.innercode like '")
				.append(escapeSql((String) DoradoContext.getContext().getAttribute(5, "HRSS_MNG_DEPT_INNERCODE"))).append("%' ");
		if (StringHelper.isNotEmpty(psnName))
			where.append("and bd_psndoc.psnname like'%").append(escapeSql(psnName)).append("%'");
		return where.toString();
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		ViewDataset dsManualData = this.getDataset("dsManualData");
		if (dsManualData != null && dsManualData.getCurrent() != null) {
			// Fields are copied from the current row, then calendar and the two hour values are
			// rebuilt from their string form as UFDate and UFDouble.
			LateearlyVO lateearlyVO = new LateearlyVO();
			dsManualData.toSingleDO(lateearlyVO);
			lateearlyVO.setCalendar(new UFDate(dsManualData.getString("calendar")));
			lateearlyVO.setAbsenthour(new UFDouble(dsManualData.getString("absenthour")));
			lateearlyVO.setNightabsenthour(new UFDouble(dsManualData.getString("nightabsenthour")));

			LateearlyVO[] vos = new LateearlyVO[] { lateearlyVO };
			String[] keys = TADelegator.getTbmCall().saveChkAttdData(vos, 1);
			// When the row had no key, the first key returned by the save is written to the row
			// and to the output parameters.
			if (StringHelper.isEmpty(lateearlyVO.getPk_lateearly())) {
				dsManualData.setString("pk_lateearly", keys[0]);
				outParameters.setString("pk_lateearly", keys[0]);
			}
		}
		super.doUpdateData(parameters, outParameters);

	}

}
