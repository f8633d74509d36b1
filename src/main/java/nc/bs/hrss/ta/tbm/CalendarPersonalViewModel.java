/*
 * Shows one person's shift calendar for a month. initDatasets fills the year and month choice
 * lists and the query record with today's year and month and the person key, taken from the page
 * parameter or else the session, and copies them into the dsCalendar parameters. doLoadData widens
 * the month to whole Sunday-to-Saturday weeks, publishes the day count and start date, and loads
 * that person's calendar rows into dsCalendar.
 */
package nc.bs.hrss.ta.tbm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.Date;

import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.logging.Logger;
import nc.itf.hr.ta.TADelegator;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.pub001.DeptCalendarResultVO;

public class CalendarPersonalViewModel extends UFViewModel {
	
	@Override
	protected void initDatasets() throws Exception {
		super.initDatasets();
		DoradoContext context = DoradoContext.getContext();
		UFDate logDate = new UFDate(new Date());
		properties().setString("curDate", logDate.toString());
		ViewDataset dsCon = (ViewDataset) this.getDataset("dsQueryCon");
		if (dsCon != null) {
			if (dsCon.getPossibleRecordCount() == 0)
				dsCon.insertRecord();
			
			String year = Integer.toString(logDate.getYear());
			String month = logDate.getStrMonth();
			dsCon.setString("year", year);
			dsCon.setString("month", month);
			
			String pkPsndoc = context.getParameter("pkPsndoc");
			// Without a pkPsndoc page parameter, the session's own person key is shown.
			if (StringHelper.isEmpty(pkPsndoc))
				pkPsndoc = (String) context.getAttribute(5, "HRSS_PK_PSNDOC");
			dsCon.setString("pkPsndoc", pkPsndoc);
			
			ViewDataset dsYear = (ViewDataset) this.getDataset("dsYear");
			Record temp = null;
			int post = logDate.getYear();
			// Twenty years in descending order, from ten after the current year down to nine
			// before it; the current year's record becomes current.
			for (int i = post + 10; i > post - 10; i--) {
				Record rec = dsYear.insertRecord();
				rec.setString("YEAR", "" + i);
				if (post == i) {
					temp = rec;
				}
			}
			dsYear.setCurrent(temp);
			
			ViewDataset dsMonth = (ViewDataset) this.getDataset("dsMonth");
			// The zero-padded month string, for example "03", is parsed to 3 so it matches the
			// loop counter.
			post = new Integer(month);
			for (int i = 1; i <= 12; i++) {
				// Padding matches the two-digit month format used by the query record.
				String m = i < 10 ? "0" + i : "" + i;
				Record rec = dsMonth.insertRecord();
				rec.setString("MONTH", m);
				if (i == post)
					temp = rec;
			}
			dsMonth.setCurrent(temp);
			
			ViewDataset dsCalendar = (ViewDataset) this.getDataset("dsCalendar");
			ParameterSet params = dsCalendar.parameters();
			params.setString("pkPsndoc", pkPsndoc);
			params.setString("year", year);
			params.setString("month", month);
		}
	}
	
	@Override
	protected void doLoadData() throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkCorp = (String) context.getAttribute(5, "HRSS_PK_CORP");
		
		ViewDataset dsCalendar = (ViewDataset) this.getDataset("dsCalendar");
		ParameterSet params = dsCalendar.parameters();
		String pkPsndoc = params.getString("pkPsndoc");
		String year = params.getString("year");
		String month = params.getString("month");
		
		// 计算初始日期
		UFDate startDate = new UFDate(year + "-" + month + "-01");
		int week = startDate.getWeek();
		// getWeek is treated as a weekday index starting at Sunday, so if the first of the month
		// has index 3, the start moves back three days to the Sunday.
		startDate = startDate.getDateBefore(week); // 默认以周日为首日
		// 计算结束日期
		int days = UFDate.getDaysMonth(new Integer(year).intValue(), new Integer(month).intValue());
		UFDate endDate = new UFDate(year + "-" + month + "-" + days);
		week = endDate.getWeek();
		// Moves forward to the Saturday; for example, a last day with index 4 moves two days
		// later.
		endDate = endDate.getDateAfter(6 - week); // 默认以周末为尾日
		
		// Inclusive day count of whole weeks, so the page draws a multiple of seven cells.
		this.properties().setInt("showDateCount", endDate.getDaysAfter(startDate) + 1);
		this.properties().setString("startDate", startDate.toString());
		
		DeptCalendarResultVO[] psnCalendars = TADelegator.getPsncalendar()
				.queryForPsnsCalendarReport(pkCorp, new String[] { pkPsndoc }, startDate, endDate);
		Logger.info("Query Conition:" + startDate + " to " + endDate + ";ResultCount:" + psnCalendars.length);
		dsCalendar.fromDO(psnCalendars);
		super.doLoadData();
	}
}
