/*
 * Shows one person's monthly work-time detail. Corp and person come from request parameters,
 * falling back to session attributes. The period data is fetched only when MssViewerCheck confirms
 * the viewer may see that person. Each class's days and hours are rounded to the corp's report
 * scale and put into dsWorkTime. dsHead gets a single record identifying the person and period.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.hi.MssViewerCheck;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;
import nc.vo.tbm.tbm_005.TimeruleVO;
import nc.vo.tbm.tbm_021.KQWAPeriodVO;
import nc.vo.tbm.tbm_026.MonthworkVO;

import org.marmot.nc.view.NcViewModel;

public class ReportMonthDetailViewModel extends NcViewModel {
	/**
	 * Rule cached from the first getRuleVO call; later calls return it whatever corp key they
	 * pass.
	 */
	private TimeruleVO ruleVO = null;
	protected void doLoadData() throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = context.getParameter("pkCorp");
		String pkDeptdoc = context.getParameter("pkDeptdoc");
		String pkPsndoc = context.getParameter("pkPsndoc");
		if (StringHelper.isEmpty(pkCorp))
			pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		if (StringHelper.isEmpty(pkPsndoc)) {
			pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
		}

		String timeYear = context.getParameter("timeYear");
		String timeMonth = context.getParameter("timeMonth");
		// Every value inside the literals is quote-escaped; the department clause is added only
		// when a department key was passed.
		String conSql = " and bd_psndoc.pk_psndoc='" + escapeSql(pkPsndoc) + "'";
		if (StringHelper.isNotEmpty(pkDeptdoc))
			conSql = conSql + "and bd_deptdoc.pk_deptdoc='" + escapeSql(pkDeptdoc) + "'";
		// One scale from the time rule is applied to all four values below.
		int workDaysScale = getRuleVO(pkCorp).getMReportNode();
		// 只能查看本人或所管理部门人员的考勤
		KQWAPeriodVO[] datas = !MssViewerCheck.isChargedPsndoc(pkPsndoc,
				(String) context.getAttribute(5, "HRSS_PK_PSNBASDOC")) ? null : TADelegator.getMonthstat().getKQDataPsnPeriod(
				pkCorp, timeYear, timeMonth, conSql);
		// When the viewer check fails, datas is null, so dsWorkTime stays empty while dsHead is
		// still filled.
		ViewDataset dsWorkTime = (ViewDataset) getDataset("dsWorkTime");
		if ((datas != null) && (datas.length > 0)) {
			// Only the first period VO is used.
			MonthworkVO[] works = datas[0].getWorkVOs();
			if ((works != null) && (works.length > 0)) {
				for (MonthworkVO vo : works) {
					Record rec = dsWorkTime.insertRecord();
					rec.setString("pk_class", vo.getPk_class());
					UFDouble workdays = vo.getWorkdays();
					// A null value becomes 0 before rounding. With scale 1 and ROUND_HALF_UP,
					// 21.45 becomes 21.5.
					if (workdays == null) {
						workdays = new UFDouble(0.0);
					}
					workdays = workdays.setScale(workDaysScale, UFDouble.ROUND_HALF_UP);
					UFDouble workhours = vo.getWorkhours();
					if (workhours == null)
						workhours = new UFDouble(0.0);
					workhours = workhours.setScale(workDaysScale, UFDouble.ROUND_HALF_UP);
					// Actual workdays come from getInum.
					UFDouble actualworkdays = vo.getInum();
					if (actualworkdays == null)
						actualworkdays = new UFDouble(0.0);
					actualworkdays = actualworkdays.setScale(workDaysScale, UFDouble.ROUND_HALF_UP);
					UFDouble actualworkhours = vo.getActualworkhours();
					if (actualworkhours == null)
						actualworkhours = new UFDouble(0.0);
					actualworkhours = actualworkhours.setScale(workDaysScale, UFDouble.ROUND_HALF_UP);
					rec.setString("workdays", workdays.toString());
					rec.setString("workhours", workhours.toString());
					rec.setString("actualworkdays", actualworkdays.toString());
					rec.setString("actualworkhours", actualworkhours.toString());
				}
			}
		}
		// load runs after all rows are inserted, including when none were.
		dsWorkTime.load();
		ViewDataset dsHead = (ViewDataset) getDataset("dsHead");
		// Head holds one new record with person, year and month for the page header.
		dsHead.insertRecord();
		dsHead.setValue("pk_psndoc", pkPsndoc);
		dsHead.setValue("timeYear", timeYear);
		dsHead.setValue("timeMonth", timeMonth);
		dsHead.load();
		super.doLoadData();
	}

	/**
	 * Queries the time rule once per view model.
	 */
	public TimeruleVO getRuleVO(String pkCorp) throws BusinessException {
		if (this.ruleVO == null) {
			this.ruleVO = TADelegator.getTbmCall().queryTimeRule(pkCorp);
		}
		return this.ruleVO;
	}

	// Doubles single quotes so a value cannot end the SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
