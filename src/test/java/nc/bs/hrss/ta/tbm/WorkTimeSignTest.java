/*
 * Signs the employee E001 in before each test and drives the attendance pages through HrssExample,
 * checking the machine and manual time data, card records, the signing bill and the shift change
 * bill. Each test opens its pages with HrssExample.open, which makes a new request in the given
 * session the current context before it builds the view model, so pages opened one after another
 * share one session. Saved bills are read back either from the page's datasets, from the out
 * parameters of submit and rpc, or straight from the database. Refusals arrive as
 * BusinessException because HrssExample rethrows the cause of a reflective call.
 */
package nc.bs.hrss.ta.tbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_011.ChangeclassbVO;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Work time data, card records, card signing and shift change, through the example's host path. */
public class WorkTimeSignTest {

	/**
	 * Session of user E001, made again for every test, after the database reset.
	 */
	private HttpSession employee;

	@Before
	public void signIn() throws Exception {
		// JUnit runs this before each test, so every test starts from HostDatabase.reset()
		// followed by a fresh sign-in.
		HostDatabase.reset();
		employee = HrssExample.signIn("E001", "1qaz2wsx");
	}

	@Test
	public void machineDataMarksTheLateDayAndCountsTheSigning() throws Exception {
		// the page opens on today's period; the demo card records are of December 2026, loaded as the month picked
		WorkTimeDataPersonalViewModel vm = (WorkTimeDataPersonalViewModel) HrssExample.open(employee,
				"nc.bs.hrss.ta.tbm.WorkTimeDataPersonal");
		// The load is called on the page directly with year, month, the page's own person key and
		// true, not through HrssExample.load; the test expects it to return 2 for December 2026.
		assertEquals(2, vm.loadWorkTimeData("2026", "12", vm.getPkPsndoc(), true, null));
		Dataset data = vm.getDataset("dsMachineData");
		assertEquals(1, data.find("calendar", "2026-12-03").getInt("onebegincolor"));
		// Only equality is asserted here: the first and fourth of December must get the same
		// colour, whatever its value.
		assertEquals(data.find("calendar", "2026-12-01").getInt("onebegincolor"), data.find("calendar", "2026-12-04")
				.getInt("onebegincolor"));
		// a day without cards has no time data: shown as without a record (4), not absent
		assertEquals(4, data.find("calendar", "2026-12-17").getInt("onebegincolor"));
		// This page is opened with a date and no pkPsndoc, while the check below adds pkPsndoc for
		// another person and another day and expects no cards.
		Dataset cards = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.TimeCardDataDetail", "date=2026-12-04")
				.getDataset("dsTimeCardData");
		assertEquals(2, cards.getPossibleRecordCount());
		// getInt on the dataset reads its current record, so this checks only the card the page
		// leaves current.
		assertEquals(2, cards.getInt("datasource"));
		assertEquals(0, HrssExample.open(employee, "nc.bs.hrss.ta.tbm.TimeCardDataDetail", "date=2026-12-03",
				"pkPsndoc=1001PSN0000004").getDataset("dsTimeCardData").getPossibleRecordCount());
	}

	@Test
	public void theDeptsManualDataIsListedAndSaved() throws Exception {
		// A second session of the manager M001, next to the employee's session that setUp made.
		HttpSession manager = HrssExample.signIn("M001", "1qaz2wsx");
		// The navigation frame is opened first in the manager's session, before any department
		// page; its view model is not kept.
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
		Dataset staff = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.WorkTimeDataDept", "timeYear=2026", "timeMonth=12",
				"deptInnerCode=0002", "isIncludeSub=Y").getDataset("dsPsndoc");
		assertEquals(3, staff.getPossibleRecordCount());
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.WorkTimeDataDeptManual", "pkPsndoc=1001PSN0000003",
				"timeYear=2026", "timeMonth=12", "pkDeptdoc=1001DEPT000002");
		Dataset manual = vm.getDataset("dsManualData");
		assertEquals("4.00", manual.find("calendar", "2026-12-02").getString("absenthour"));
		// HrssExample.set writes both values to every record of dsManualData, not only to the day
		// read above; the update path then runs with no parameters.
		HrssExample.set(vm, "dsManualData", "absenthour=2", "nightabsenthour=0");
		// Only the presence of a key in the out parameters is checked, not its value.
		assertNotNull(HrssExample.submit(vm).getString("pk_lateearly"));
		Dataset machine = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.WorkTimeDataDeptMachine", "pkPsndoc=1001PSN0000004",
				"timeYear=2026", "timeMonth=12", "pkDeptdoc=1001DEPT000003").getDataset("dsMachineData");
		assertEquals("09:20:00", machine.find("calendar", "2026-12-03").getString("onebegintime"));
		assertEquals("18:05:00", machine.find("calendar", "2026-12-03").getString("twoendtime"));
	}

	@Test
	public void signingDetailRowsFromTheShiftAreSavedAndAConflictIsRefused() throws Exception {
		// the start and end of the shift on 7 December, its start on 5 January: one row in the last period
		ViewModel vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.SignApplyBill", "state=new",
				"calendars=2026-12-07,2027-01-05", "timeNumList=%90%80", "pkTbmPsndocs=1001TBMPSN00001,1001TBMPSN00001");
		Dataset body = vm.getDataset("dsBody"), period = vm.getDataset("dsPeriod");
		// The two calendar days and the time list give three body rows.
		assertEquals(3, body.getPossibleRecordCount());
		assertEquals("2027-01", body.getString("tbm_period"));
		// The signing counts are kept per period, so December and January are counted apart: 4 and
		// 1.
		assertEquals(4, period.find("period", "2026-12").getInt("newsigntimes"));
		assertEquals(1, period.find("period", "2027-01").getInt("newsigntimes"));
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		// Date, person and corp shared by the three rpc calls below; only the time, and in the
		// last call the date, change.
		String[] at = { "signdate=2026-12-07", "pkpsndoc=1001PSN0000001", "pkcorp=1001" };
		ParameterSet out = HrssExample.rpc(vm, "getTbmPsndoc", at[0], "signtime=12:00:00", at[1], at[2]);
		assertEquals("N", out.getString("existsign"));
		assertEquals("1001TBMPSN00001", out.getString("pktbmpsndoc"));
		try {
			// Same day and person as the accepted call above but at 09:00; getTbmPsndoc must
			// refuse with HRSS-TA-000430.
			HrssExample.rpc(vm, "getTbmPsndoc", at[0], "signtime=09:00:00", at[1], at[2]);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000430", e.getMessage());
		}
		try {
			// A date in January 2026 instead of December; the refusal expected is HRSS-TA-000432.
			HrssExample.rpc(vm, "getTbmPsndoc", "signdate=2026-01-05", "signtime=09:00:00", at[1], at[2]);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000432", e.getMessage());
		}
	}

	@Test
	public void shiftChangeShowsTheOldShiftsAndRefusesAnOverlap() throws Exception {
		ViewModel vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.ScheduleChangeApplyBill", "state=new");
		// The old shifts come back as one string, each day as date and shift name, joined by
		// commas.
		assertEquals("2026-12-21 Day shift,2026-12-22 Day shift", HrssExample.rpc(vm, "getOldClassList", "begindate=2026-12-21",
				"enddate=2026-12-22", "pkpsndoc=1001PSN0000001", "pkcorp=1001").getString("schedules"));
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-21", "changeclassenddate=2026-12-22", "pk_newclass=GX");
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		assertEquals("Li Ming", vm.getDataset("dsBody").getString("pk_tbm_psndoc_showname"));
		// The saved body row is read back by its key through BaseDAO, so the check covers what was
		// stored, not only what the dataset shows.
		assertEquals("1001TBMPSN00001", ((ChangeclassbVO) new BaseDAO().retrieveByPK(ChangeclassbVO.class,
				vm.getDataset("dsBody").getString("pk_changeclass_b"))).getPk_tbm_psndoc());
		// A fresh page for a second bill, whose dates overlap the 22nd already saved by the first
		// bill.
		vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.ScheduleChangeApplyBill", "state=new");
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-22", "changeclassenddate=2026-12-23");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-CHANGECLASS-OVERLAP", e.getMessage());
		}
		// Start after end: the message is only checked to begin with the code, since more text may
		// follow it.
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-24", "changeclassenddate=2026-12-23");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().startsWith("HRSS-TA-000023"));
		}
	}

	@Test
	public void anApprovedShiftChangePutsTheNewShiftOnTheCalendar() throws Exception {
		HttpSession manager = HrssExample.signIn("M001", "1qaz2wsx");
		// The manager opens an existing shift change bill of type B3 by its key and approves it
		// through the update path.
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.apply.TimeCheckApproveBill", "pk_billtype=B3",
				"pkBill=1001CHGCLH0000001");
		assertEquals(1, HrssExample.submit(vm, "pfAction=approve").getInt("approveStatus"));
		Dataset cal = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.CalendarDeptQueryList", "STARTDATE=2027-01-05",
				"ENDDATE=2027-01-06", "STATTYPE=0", "PK_DEPTDOC=1001DEPT000002", "DEPTINNERCODE=0002", "ISINCLUDESUB=Y")
				.getDataset("dsCalendar");
		// The calendar's columns are named L followed by the day's UFDate millis, so the column
		// for 6 January is built the same way.
		assertEquals("Day off", cal.find("pkpsndoc", "1001PSN0000003").getString("L" + new UFDate("2027-01-06").getMillis()));
	}
}
