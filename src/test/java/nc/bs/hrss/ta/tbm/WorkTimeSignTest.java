package nc.bs.hrss.ta.tbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Work time data, card records, card signing and shift change, through the example's host path. */
public class WorkTimeSignTest {

	private HttpSession employee;

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		employee = HrssExample.signIn("E001", "1qaz2wsx");
	}

	@Test
	public void machineDataMarksTheLateDayAndCountsTheSigning() throws Exception {
		// the page opens on today's period; the demo card records are of December 2026, loaded as the month picked
		WorkTimeDataPersonalViewModel vm = (WorkTimeDataPersonalViewModel) HrssExample.open(employee,
				"nc.bs.hrss.ta.tbm.WorkTimeDataPersonal");
		assertEquals(2, vm.loadWorkTimeData("2026", "12", vm.getPkPsndoc(), true, null));
		Dataset data = vm.getDataset("dsMachineData");
		assertEquals(1, data.find("calendar", "2026-12-03").getInt("onebegincolor"));
		assertEquals(data.find("calendar", "2026-12-01").getInt("onebegincolor"), data.find("calendar", "2026-12-04")
				.getInt("onebegincolor"));
		Dataset cards = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.TimeCardDataDetail", "date=2026-12-04")
				.getDataset("dsTimeCardData");
		assertEquals(2, cards.getPossibleRecordCount());
		assertEquals(2, cards.getInt("datasource"));
	}

	@Test
	public void theDeptsManualDataIsListedAndSaved() throws Exception {
		HttpSession manager = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
		Dataset staff = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.WorkTimeDataDept", "timeYear=2026", "timeMonth=12",
				"deptInnerCode=0002", "isIncludeSub=Y").getDataset("dsPsndoc");
		assertEquals(3, staff.getPossibleRecordCount());
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.tbm.WorkTimeDataDeptManual", "pkPsndoc=1001PSN0000003",
				"timeYear=2026", "timeMonth=12", "pkDeptdoc=1001DEPT000002");
		Dataset manual = vm.getDataset("dsManualData");
		assertEquals("4.00", manual.find("calendar", "2026-12-02").getString("absenthour"));
		HrssExample.set(vm, "dsManualData", "absenthour=2", "nightabsenthour=0");
		assertNotNull(HrssExample.submit(vm).getString("pk_lateearly"));
	}

	@Test
	public void signingDetailRowsFromTheShiftAreSavedAndAConflictIsRefused() throws Exception {
		ViewModel vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.SignApplyBill", "state=new", "calendars=2026-12-07",
				"timeNumList=%C0", "pkTbmPsndocs=1001TBMPSN00001");
		Dataset body = vm.getDataset("dsBody"), period = vm.getDataset("dsPeriod");
		assertEquals(2, body.getPossibleRecordCount());
		assertEquals("18:00:00", body.getString("signtime"));
		assertEquals(2, period.getInt("oldsigntimes"));
		assertEquals(4, period.getInt("newsigntimes"));
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		String[] at = { "signdate=2026-12-07", "pkpsndoc=1001PSN0000001", "pkcorp=1001" };
		ParameterSet out = HrssExample.rpc(vm, "getTbmPsndoc", at[0], "signtime=12:00:00", at[1], at[2]);
		assertEquals("N", out.getString("existsign"));
		assertEquals("1001TBMPSN00001", out.getString("pktbmpsndoc"));
		try {
			HrssExample.rpc(vm, "getTbmPsndoc", at[0], "signtime=09:00:00", at[1], at[2]);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000430", e.getMessage());
		}
		try {
			HrssExample.rpc(vm, "getTbmPsndoc", "signdate=2026-01-05", "signtime=09:00:00", at[1], at[2]);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000432", e.getMessage());
		}
	}

	@Test
	public void shiftChangeShowsTheOldShiftsAndRefusesAnOverlap() throws Exception {
		ViewModel vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.ScheduleChangeApplyBill", "state=new");
		assertEquals("2026-12-21 Day shift,2026-12-22 Day shift", HrssExample.rpc(vm, "getOldClassList", "begindate=2026-12-21",
				"enddate=2026-12-22", "pkpsndoc=1001PSN0000001", "pkcorp=1001").getString("schedules"));
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-21", "changeclassenddate=2026-12-22", "pk_newclass=GX");
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		assertEquals("Li Ming", vm.getDataset("dsBody").getString("pk_tbm_psndoc_showname"));
		vm = HrssExample.open(employee, "nc.bs.hrss.ta.tbm.ScheduleChangeApplyBill", "state=new");
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-22", "changeclassenddate=2026-12-23");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-CHANGECLASS-OVERLAP", e.getMessage());
		}
		HrssExample.set(vm, "dsBody", "changeclassdate=2026-12-24", "changeclassenddate=2026-12-23");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().startsWith("HRSS-TA-000023"));
		}
	}
}
