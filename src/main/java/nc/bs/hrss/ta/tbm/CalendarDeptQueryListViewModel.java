/*
 * Builds a department shift-calendar grid for a view. init stores the first day of the previous
 * attendance period in the context. initDatasets fills the query-condition datasets with the
 * current period's dates and the session department. doLoadData reads the dsCalendar parameters,
 * optionally applies a batch shift change, then queries matching people and their calendars and
 * turns them into one record per person with two generated columns per day. The corporation key
 * and the current period are cached in fields on first use, so every method after the first lookup
 * sees the same values.
 */
package nc.bs.hrss.ta.tbm;

import com.borland.jbcl.util.Pair;
import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.BaseField;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;

import nc.bs.framework.common.NCLocator;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.ta.util.HrssTaUtil;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.ta.TADelegator;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.DeptCalendarResultVO;
import nc.vo.tbm.tbm_005.PsnKaoqinTypeVO;
import nc.vo.tbm.tbm_006.PeriodVO;

public class CalendarDeptQueryListViewModel extends UFViewModel {

	/**
	 * Filled lazily by getPkCorp from the session context; a null or empty value makes the next
	 * call look it up again.
	 */
	private String pkCorp = null;

	/**
	 * Period that contains today, cached by getCurrentPeriod; a null result is not cached, so the
	 * query is repeated on each call.
	 */
	private PeriodVO currentPeriod = null;

	@Override
	public void init(int initdata) throws Exception {
		if (initdata == 1) {
			PeriodVO periodVO = getCurrentPeriod();

			UFDate lastDate;

			if (periodVO != null) {
				// The day before the current period's first day falls in the previous period, so
				// its begin date becomes lastDate; with no previous period the current period's
				// begin date is used.
				UFDate beforeDate = periodVO.getBegindate().getDateBefore(1);
				PeriodVO lastPeriodVO = TADelegator.getPeriod().queryTBMPeriodData(getPkCorp(), beforeDate);
				if (lastPeriodVO == null)
					lastDate = periodVO.getBegindate();
				else
					lastDate = lastPeriodVO.getBegindate();
			} else {
				// Without a current period, today is used instead.
				lastDate = new UFDate(new Date());
			}

			DoradoContext context = DoradoContext.getContext();
			context.setAttribute(1, "lastDate", lastDate.toString());
		}
		super.init(initdata);
	}

	@Override
	protected void initDatasets() throws Exception {
		super.initDatasets();
		ViewDataset dsQueryCon = (ViewDataset) getDataset("dsQueryCon");
		if (dsQueryCon != null) {
			// setString writes to the current record, so an empty dataset first gets one.
			if (dsQueryCon.getPossibleRecordCount() == 0)
				dsQueryCon.insertRecord();
			DoradoContext context = DoradoContext.getContext();
			String pkDeptdoc = (String) context.getAttribute(5, "HRSS_MNG_PK_DEPT");
			
			PeriodVO periodVO = getCurrentPeriod();
			
			if (periodVO != null) {
				dsQueryCon.setString("STARTDATE", periodVO.getBegindate().toString());
				dsQueryCon.setString("ENDDATE", periodVO.getEnddate().toString());
			}
			// STATTYPE 0 makes isAccord keep every person regardless of how many days are
			// scheduled.
			dsQueryCon.setInt("STATTYPE", 0);
			
			//加载部门信息
			IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(
					IDeptdocQry.class.getName());
			DeptdocVO deptVo = deptSrv.findDeptdocVOByPK(pkDeptdoc);

			dsQueryCon.setString("PK_DEPTDOC", deptVo.getPk_deptdoc());
			dsQueryCon.setString("DEPTNAME", deptVo.getDeptname());
			dsQueryCon.setString("DEPTINNERCODE", deptVo.getInnercode());
			// "N" makes getPsnSqlWhere match the department key exactly instead of every
			// department whose innercode starts with this one.
			dsQueryCon.setString("ISINCLUDESUB", "N");
		}
		
		ViewDataset dsBathScheduleCon = (ViewDataset) getDataset("dsBathScheduleCon");
		if (dsBathScheduleCon != null) {
			if (dsBathScheduleCon.getPossibleRecordCount() == 0)
				dsBathScheduleCon.insertRecord();
			
			PeriodVO periodVO = getCurrentPeriod();
			
			if (periodVO != null) {
				dsBathScheduleCon.setString("STARTDATE", periodVO.getBegindate().toString());
				dsBathScheduleCon.setString("ENDDATE", periodVO.getEnddate().toString());
			}
			
			// "DEPT" makes the batch branch treat QUERYLISTPKS as department keys (selectMode 1
			// and a pk_deptdoc filter); any other value means person keys.
			dsBathScheduleCon.setString("QUERYOBJECT", "DEPT");
			dsBathScheduleCon.setInt("STATTYPE", 0);
		}
	}

	@Override
	protected void doLoadData() throws Exception {
		ViewDataset dsCalendar = (ViewDataset) getDataset("dsCalendar");
		if (dsCalendar != null) {
			ParameterSet params = dsCalendar.parameters();
			String start = params.getString("STARTDATE");
			String end = params.getString("ENDDATE");
			int statType = params.getInt("STATTYPE");
			String action = params.getString("ACTION");
			UFDate startDate = null;
			UFDate endDate = null;
			// Dates are parsed only when both are present; otherwise they stay null, no calendar
			// query runs and fillData adds only the three base columns.
			if (start != null && end != null) {
				startDate = new UFDate(start);
				endDate = new UFDate(end);
			}
			// Built before the batch branch; for BATCHSCHEDULE it already throws on an empty
			// QUERYLISTPKS, so the check below repeats that rule.
			String psnWhereSql = getPsnSqlWhere(params);
			
			if ("BATCHSCHEDULE".equalsIgnoreCase(action)) {
				String useOldClass = params.getString("USEOLDCLASS");
				String oldClass = params.getString("OLDCLASS");
				String oldPkClass = params.getString("OLDPKCLASS");
				// Each Pair carries a shift key and its display value, old shift first and new
				// shift second.
				Pair oldClassPair = new Pair(oldPkClass, oldClass);
				String newClass = params.getString("NEWCLASS");
				String newPkClass = params.getString("NEWPKCLASS");
				Pair newClassPair = new Pair(newPkClass, newClass);
				
				String queryObject = params.getString("QUERYOBJECT");
				String pkQueryLists = params.getString("QUERYLISTPKS");
				String pkCorp = getPkCorp();
				
				//期间已结账时提示错误
				int seal = TADelegator.getPeriod().queryCheckState(pkCorp, startDate, endDate);
				// A result of 1 means the period is closed: the error message is set but
				// processing continues, the update below is skipped and the calendar is still
				// reloaded.
				if (seal == 1) {
					HrssTaUtil.setErrorMessage(this, NCLangResOnserver.getInstance()
							.getStrByID("hrss_ta", "HRSS-TA-000029"));
				}
				
				boolean filterOldClass = false;
				if ("Y".equalsIgnoreCase(useOldClass)) {
					filterOldClass = true;
				}
				
				int selectMode = 2;
				if ("DEPT".equals(queryObject)) {
					selectMode = 1;
				}
				
				if (StringHelper.isEmpty(pkQueryLists))
					throw new BusinessException(NCLangResOnserver.getInstance()
							.getStrByID("hrss_ta", "HRSS-TA-000030"));
				String[] pks = pkQueryLists.split(",");
				// The joined keys are wrapped in parentheses to form the key list passed to
				// batchUpdatePsncalendar.
				String pkWhere = "(" + StringPiecer.getDefaultPiecesTogether(pks) + ")";
				
				if (seal != 1)
					TADelegator.getPsncalendar().batchUpdatePsncalendar(pkCorp, pkWhere, selectMode,
							startDate, endDate, oldClassPair, newClassPair, filterOldClass, "");
			}
			
			// Runs after any batch update, so the reloaded grid shows the new shifts.
			DeptCalendarResultVO[] deptCalendarVOs = null;
			if (startDate != null && endDate != null) {
				String where = getTimedocSqlWhere(psnWhereSql, startDate, endDate);
				deptCalendarVOs = getCalendarResult(startDate, endDate, where);
			}
			fillData(deptCalendarVOs, startDate, endDate, statType);
		}

		super.doLoadData();
	}

	/**
	 * 通过查询语句获得班次信息
	 * 
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param whereSql
	 *            查询SQL
	 * @return 人员排班结果
	 * @throws BusinessException
	 */
	private DeptCalendarResultVO[] getCalendarResult(UFDate startDate, UFDate endDate, String whereSql) throws BusinessException {
		// Two steps: first the people matching whereSql, then the calendar rows for those person
		// keys; returns null when no person matches.
		String pkCorp = getPkCorp();
		PsnKaoqinTypeVO[] psnDataVos = TADelegator.getPsnKaoqinType().queryPsn(pkCorp, whereSql);
		if (psnDataVos != null && psnDataVos.length > 0) {
			String[] pkPsns = new String[psnDataVos.length];
			for (int i = 0; i < psnDataVos.length; i++) {
				pkPsns[i] = psnDataVos[i].getPk_psnpk();
			}
			return TADelegator.getPsncalendar().queryForPsnsCalendarReport(pkCorp, pkPsns, startDate, endDate);
		}
		return null;
	}

	private void fillData(DeptCalendarResultVO[] deptCalendarVOs, UFDate startDate, UFDate endDate, int statType) {
		ViewDataset dsCalendar = (ViewDataset) this.getDataset("dsCalendar");
		// Fixed columns come first; pkpsndoc is hidden and only carries the person key.
		BaseField field = dsCalendar.addField("pkpsndoc");
		((ViewBaseField) (Object) field).setVisible(false);
		field = dsCalendar.addField("psnname");
		field.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000031"));
		field = dsCalendar.addField("deptname");
		field.setLabel(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000032"));
		if (startDate != null && endDate != null) {
			// Inclusive day count: when end is two days after start, days = 2 + 1 = 3, giving an L
			// column (shift name, labelled with the date) and an N column (shift key) for each of
			// the three dates, both keyed by the date's milliseconds.
			int days = endDate.getDaysAfter(startDate) + 1;
			for (int i = 0; i < days; i++) {
				UFDate date = startDate.getDateAfter(i);
				String key = Long.toString(date.getMillis());
				field = dsCalendar.addField("L" + key);
				field.setLabel(date.toString());
				field = dsCalendar.addField("N" + key);
			}
			
			if (deptCalendarVOs != null && deptCalendarVOs.length != 0) {
				// Rows are grouped by psncode, so each person's rows must arrive consecutively; a
				// new record starts whenever the code changes, and the empty initial value makes
				// the first row start one.
				String prePsnCode = "";
				Record rec = null;
				int count = 0;
				if (deptCalendarVOs != null && deptCalendarVOs.length != 0) {
					for (int n = 0; n < deptCalendarVOs.length; n++) {
						DeptCalendarResultVO calVO = deptCalendarVOs[n];
						if (!prePsnCode.equals(calVO.getPsncode())) {
							if (rec != null) {
								// Before starting the next person, the previous person's record is
								// tested; the argument-less deleteRecord removes the dataset's
								// current record, the one inserted last.
								if (!isAccord(days, count, statType))
									dsCalendar.deleteRecord();
							}
							rec = dsCalendar.insertRecord();
							count = 0;
							rec.setString("pkpsndoc", calVO.getPk_psndoc());
							rec.setString("psnname", calVO.getPsnname() + "(" + calVO.getPsncode() + ")");
							rec.setString("deptname", calVO.getDeptname());
							prePsnCode = calVO.getPsncode();
						}
						if (rec != null && calVO.getCalendar() != null) {
							String calStr = Long.toString(calVO.getCalendar().getMillis());
							// Only days with a shift key count as scheduled for isAccord.
							if (calVO.getPk_class() != null)
								count ++;
							rec.setString("L" + calStr, calVO.getLbmc());
							rec.setString("N" + calStr, calVO.getPk_class());
						}
					}
					// The last person has no following code change, so it is tested here after the
					// loop.
					if (rec != null) {
						if (!isAccord(days, count, statType))
							dsCalendar.deleteRecord(rec);
					}
				}
			} else {
				// With no calendar rows, only a log line is written and the dataset keeps just its
				// columns.
				Logger.info(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000033"));
			}

		}
	}

	public String getPkCorp() {
		if (StringHelper.isEmpty(pkCorp)) {
			DoradoContext context = DoradoContext.getContext();
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		}
		return pkCorp;
	}

	public PeriodVO getCurrentPeriod() throws BusinessException {
		if (currentPeriod == null) {
			UFDate logDate = new UFDate(new Date());
			currentPeriod = TADelegator.getPeriod().queryTBMPeriodData(getPkCorp(), logDate);
		}
		return currentPeriod;
	}

	/**
	 * 判断排班情况是否满足选项条件
	 * 
	 * @param days
	 *            需排班天数
	 * @param count
	 *            已排班天数
	 * @param statType
	 *            查询条件
	 * @return true判断成功
	 */
	private boolean isAccord(int days, int count, int statType) {
		// Statistic type 0 keeps everyone; otherwise the person is classed as 2 (every day
		// scheduled), 3 (some days) or 1 (none) and kept only on a match. For example, days = 3
		// and count = 1 gives type 3, so the person is kept only when statType is 3.
		if (statType == 0) {
			return true;
		}
		int type;
		if(days == count) {
			type = 2;
		} else {
			if (count > 0) {
				type = 3;
			} else {
				type = 1;
			}
		} 
		
		if (statType == type) {
			return true;
		}
		return false;
	}

	private String getPsnSqlWhere(ParameterSet params) throws BusinessException {
		String action = params.getString("ACTION");
		StringBuffer where = new StringBuffer();
		
		// Batch mode filters by the chosen department or person keys; query mode filters by one
		// department or its subtree, plus an optional name substring.
		if ("BATCHSCHEDULE".equalsIgnoreCase(action)) {
			String queryObject = params.getString("QUERYOBJECT");
			String pkQueryLists = params.getString("QUERYLISTPKS");
			if (StringHelper.isEmpty(pkQueryLists))
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_ta", "HRSS-TA-000030"));
			String[] pks = pkQueryLists.split(",");
			
			if ("DEPT".equals(queryObject))
				where.append(" and bd_deptdoc.pk_deptdoc in (")
					 .append(StringPiecer.getDefaultPiecesTogether(pks))
					 .append(") ");
			else
				where.append(" and bd_psndoc.pk_psndoc in (")
					 .append(StringPiecer.getDefaultPiecesTogether(pks))
				     .append(") ");
		} else {
			String pkDeptdoc = params.getString("PK_DEPTDOC");
			String innerCode = params.getString("DEPTINNERCODE");
			String isIncludeSub = params.getString("ISINCLUDESUB");
			String psnName = params.getString("PSNNAME");
			// "Y" selects the department and all departments whose innercode starts with its code.
			if ("Y".equalsIgnoreCase(isIncludeSub))
				where.append("bd_deptdoc.innercode like '").append(escapeSql(innerCode)).append("%'");
			else
				where.append("bd_deptdoc.pk_deptdoc='").append(escapeSql(pkDeptdoc)).append("'");
			
			if (StringHelper.isNotEmpty(psnName))
				where.append(" and bd_psndoc.psnname like '%").append(escapeSql(psnName)).append("%'");
		}
		

		return where.toString();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its quoted SQL literal, e.g. a'b
		// becomes a''b; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	private String getTimedocSqlWhere(String psnWhereSql, UFDate startDate, UFDate endDate) throws BusinessException {
		if (startDate != null && endDate != null) {
			// An empty person filter is rejected, so the attendance query never runs without a
			// person condition.
			if (StringHelper.isEmpty(psnWhereSql))
				throw new BusinessException(NCLangResOnserver.getInstance()
						.getStrByID("hrss_ta", "HRSS-TA-000035"));
			
			// Keeps attendance records whose validity overlaps the range: beginning on or before
			// the end date and ending on or after the start date.
			StringBuffer where = new StringBuffer(psnWhereSql);
			where.append(" and tbm_psndoc.begindate<='").append(endDate.toString()).append("'");
			where.append(" and tbm_psndoc.enddate>='").append(startDate.toString()).append("'");
		
			return where.toString();
		} else {
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_ta", "HRSS-TA-000034"));
		}
	}
}
