/*
 * Checks work calendars, schedules and month reports for E001 and the manager M001. Before each
 * test the database is reset and the manager signed in, with the main frame opened first. Calendar
 * datasets hold one column per day, named L plus the day's millisecond time, which DEC14 builds
 * for 2026-12-14. deptCalendar opens the department list for a period, and batchSchedule loads it
 * with a batch action. Report columns are R plus an item key, and the item choice kept in the
 * session decides the columns of later reports.
 */
package nc.bs.hrss.ta.tbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_004.TimeitemVO;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Calendars, schedules and month reports, through the example's host path. */
public class CalendarReportTest {

	/**
	 * Column name of 2026-12-14 in a calendar dataset; other days are named the same way inline.
	 */
	private static final String DEC14 = "L" + new UFDate("2026-12-14").getMillis();

	private HttpSession manager;

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		manager = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
	}

	private Dataset deptCalendar(String start, String end, String... more) throws Exception {
		// Six fixed parameters select department 0002 with its sub-departments; copyOf and
		// arraycopy append any extras after them.
		String[] params = { "STARTDATE=" + start, "ENDDATE=" + end, "STATTYPE=0", "PK_DEPTDOC=1001DEPT000002",
				"DEPTINNERCODE=0002", "ISINCLUDESUB=Y" };
		String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return HrssExample.open(manager, "nc.bs.hrss.ta.tbm.CalendarDeptQueryList", all).getDataset("dsCalendar");
	}

	@Test
	public void myCalendarTheDeptCalendarAndABatchSchedule() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.ta.tbm.CalendarPersonal");
		assertEquals("Day shift", vm.getDataset("dsCalendar").getString("lbmc"));
		assertEquals(0, new UFDate(vm.properties().getString("startDate")).getWeek());
		Dataset cal = deptCalendar("2026-12-14", "2026-12-15");
		// Three people over two days in the department.
		assertEquals(3, cal.getPossibleRecordCount());
		assertEquals("Day shift", cal.find("pkpsndoc", "1001PSN0000003").getString(DEC14));
		cal = batchSchedule("2026-12-14", "2026-12-15");
		// After the batch, the one person named is listed, with a day off on the 14th.
		assertEquals("Day off", cal.find("pkpsndoc", "1001PSN0000003").getString(DEC14));
		assertEquals(1, cal.getPossibleRecordCount());
		// over a sealed month the batch, sent as the page's client sends it, is refused and the calendar stays
		try {
			batchSchedule("2026-01-05", "2026-01-05");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000029", e.getMessage());
		}
		// Reading the sealed day back shows its shift unchanged.
		cal = deptCalendar("2026-01-05", "2026-01-05");
		assertEquals("Day shift", cal.find("pkpsndoc", "1001PSN0000003").getString("L" + new UFDate("2026-01-05").getMillis()));
	}

	/** The page opened on the period, then its client asks for the calendar with a batch putting Zhao Lei on a day off. */
	private Dataset batchSchedule(String start, String end) throws Exception {
		// Opened on the period alone, then loaded with the batch parameters, as the page's client
		// does.
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.CalendarDeptQueryList", "STARTDATE=" + start, "ENDDATE=" + end);
		HrssExample.load(vm, "dsCalendar", "STATTYPE=0", "ACTION=BATCHSCHEDULE", "QUERYOBJECT=PSN",
				"QUERYLISTPKS=1001PSN0000003", "NEWPKCLASS=GX", "NEWCLASS=Day off");
		return vm.getDataset("dsCalendar");
	}

	@Test
	public void aDaysScheduleShowsTheShiftAndItsWorkTimes() throws Exception {
		// Shift detail for one person and day; without pkClass and pkPsndoc the page refuses with
		// its code.
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ScheduleDetail", "pkClass=1001BCLB00001",
				"pkPsndoc=1001PSN0000003", "date=2026-12-14");
		assertEquals("HRSS-TA-000386 07:00:00", vm.getDataset("dsBclb").getString("timebegintime"));
		assertEquals("09:00:00", vm.getDataset("dsPsnCalendarb").getString("kssj"));
		assertTrue(vm.getControl("flbUseontmrule").isIgnored());
		try {
			HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ScheduleDetail", "date=2026-12-14");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000456", e.getMessage());
		}
	}

	@Test
	public void monthReportsOfMeAndTheDeptWithTheChosenItems() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		Dataset report = HrssExample.open(s, "nc.bs.hrss.ta.tbm.ReportMonthPersonal", "timeYear=2026", "timeMonth=12")
				.getDataset("dsReport");
		assertEquals("12.0", report.getString("RTAITEMMONTH000000007"));
		assertEquals("2.00", report.getString("R1001TI000000000001"));
		ViewModel select = HrssExample.open(s, "nc.bs.hrss.ta.tbm.ReportItemSelect");
		// Dropping one item and submitting leaves seven items in the session, so the reopened
		// report has no value for that item.
		HrssExample.delete(select, "dsSelected", "pk_timeitem=1001TI000000000001");
		HrssExample.submit(select);
		assertEquals(7, ((TimeitemVO[]) s.getAttribute("TAREPORTMONTHITEM")).length);
		report = HrssExample.open(s, "nc.bs.hrss.ta.tbm.ReportMonthPersonal", "timeYear=2026", "timeMonth=12").getDataset("dsReport");
		assertNull(report.getValue("R1001TI000000000001"));
		// With showNoData N, the department report has one row.
		Dataset dept = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ReportMonthDeptQueryList", "timeYear=2026", "timeMonth=12",
				"pkDeptdoc=1001DEPT000002", "deptInnerCode=0002", "includeSub=Y", "showNoData=N").getDataset("dsReport");
		assertEquals(1, dept.getPossibleRecordCount());
		assertEquals("4.00", dept.getString("RTAITEMMONTH000000012"));
		Dataset noBuild = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ReportMonthNoBuild", "timeYear=2026", "timeMonth=12",
				"deptInnerCode=0002", "includeSub=Y").getDataset("dsNoBuild");
		assertEquals(2, noBuild.getPossibleRecordCount());
		Dataset work = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ReportMonthDetail", "pkPsndoc=1001PSN0000003",
				"timeYear=2026", "timeMonth=12").getDataset("dsWorkTime");
		// The person's December shows 11.5 actual work days.
		assertEquals("11.5", work.getString("actualworkdays"));
		// staff outside the managed department, or another's month for an employee, are not shown
		assertEquals(0, HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ReportMonthDeptQueryList", "timeYear=2026",
				"timeMonth=12", "deptInnerCode=0001", "includeSub=Y", "showNoData=N").getDataset("dsReport")
				.getPossibleRecordCount());
		assertEquals(0, HrssExample.open(s, "nc.bs.hrss.ta.tbm.ReportMonthDetail", "pkPsndoc=1001PSN0000003",
				"timeYear=2026", "timeMonth=12").getDataset("dsWorkTime").getPossibleRecordCount());
		// After the managed department becomes a sub-department, the same no-build query drops
		// from two rows to one.
		HrssExample.rpc(HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame"), "changeManageDept",
				"pk_deptdoc=1001DEPT000003", "innercode=00020001", "pk_corp=1001");
		assertEquals(1, HrssExample.open(manager, "nc.bs.hrss.ta.tbm.ReportMonthNoBuild", "timeYear=2026", "timeMonth=12",
				"deptInnerCode=0002", "includeSub=Y").getDataset("dsNoBuild").getPossibleRecordCount());
		// November, with no report, gives a hint code instead of data.
		assertEquals("HRSS-TA-000545", HrssExample.hint(HrssExample.open(s, "nc.bs.hrss.ta.tbm.ReportMonthPersonal",
				"timeYear=2026", "timeMonth=11")));
	}
}
