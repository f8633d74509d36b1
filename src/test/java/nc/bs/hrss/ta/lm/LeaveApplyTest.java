/*
 * Exercises the leave bill and the personal leave balance pages as E001, with the database reset
 * before each test. newLeave opens a new bill for one day, sets the type and body row, and fires
 * getData for the begin day and then the end day. The getData calls carry PARAMS appended by
 * concat, which leaves times, hours and the split flag computed on the body. Tests then submit or
 * recompute, and check the result through the page, direct SQL via PeDB, or the refusal message.
 */
package nc.bs.hrss.ta.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The leave application and leave balance jobs, through the example's host path. */
public class LeaveApplyTest {

	/**
	 * Person, corp, leave type, check mode and year, sent with every getData call after the
	 * changed field.
	 */
	private static final String[] PARAMS = { "pkpsndoc=1001PSN0000001", "pkcorp=1001",
			"leavetype=1001TI000000000001", "checkMode=1", "leaveyear=2026" };

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * Signs in afresh on each call, so each bill opened has its own session.
	 */
	private ViewModel newLeave(String day) throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.ta.lm.LeaveApplyBill", "state=new");
		HrssExample.set(vm, "dsHead", "leavetype=1001TI000000000001");
		HrssExample.set(vm, "dsBody", "psncode=1001PSN0000001", "planbeginday=" + day, "planendday=" + day);
		HrssExample.rpc(vm, "getData", concat("changeField=planbeginday"));
		HrssExample.rpc(vm, "getData", concat("changeField=planendday"));
		return vm;
	}

	/**
	 * Puts the changed field first and the five PARAMS after it, six strings in all.
	 */
	private static String[] concat(String first) {
		String[] all = new String[PARAMS.length + 1];
		all[0] = first;
		System.arraycopy(PARAMS, 0, all, 1, PARAMS.length);
		return all;
	}

	@Test
	public void newLeaveTakesADayOfTheShiftAndIsSubmitted() throws Exception {
		ViewModel vm = newLeave("2026-12-24");
		Dataset head = vm.getDataset("dsHead"), body = vm.getDataset("dsBody");
		assertEquals("B610010002", head.getString("leaveid"));
		// A one-day leave takes the shift's 09:00 to 18:00, counts as 1.0, and is not split across
		// periods.
		assertEquals("09:00:00", body.getString("planbegintime"));
		assertEquals("18:00:00", body.getString("planendtime"));
		assertEquals("1001TBMPSN00001", body.getString("pk_tbm_psndoc"));
		assertEquals(1.0, Double.parseDouble(body.getString("leavesumhour")), 0.001);
		assertEquals("N", body.getString("splitYear"));
		// Submitting with pfAction=submit leaves the bill at approve status 3.
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
	}

	@Test
	public void leaveAcrossTwoPeriodsIsMarkedSplit() throws Exception {
		ViewModel vm = newLeave("2026-11-02");
		// Moving the begin day back to 2026-10-30 makes the leave cross two periods, so splitYear
		// turns Y.
		HrssExample.set(vm, "dsBody", "planbeginday=2026-10-30");
		HrssExample.rpc(vm, "getData", concat("changeField=planbeginday"));
		assertEquals("Y", vm.getDataset("dsBody").getString("splitYear"));
	}

	@Test
	public void secondRowOfALeaveBillIsSavedWithTheFirst() throws Exception {
		ViewModel vm = newLeave("2026-12-24");
		// A second body row for another day is saved by the same submit, giving two rows under the
		// bill's code.
		HrssExample.insert(vm, "dsBody", "psncode=1001PSN0000001", "planbeginday=2026-12-28", "planendday=2026-12-28",
				"planbegintime=09:00:00", "planendtime=18:00:00");
		HrssExample.submit(vm);
		assertEquals(2L, PeDB.value("select count(*) from tbm_leaveb b join tbm_leaveh h on h.pk_leave_h = b.pk_leave_h"
				+ " where h.leaveid = 'B610010002'"));
	}

	@Test
	public void leaveInASealedMonthOrOverlappingIsRefused() throws Exception {
		try {
			HrssExample.submit(newLeave("2026-01-05"));
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("HRSS-TA-000424"));
		}
		try {
			HrssExample.submit(newLeave("2026-12-21"));
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-LEAVE-OVERLAP", e.getMessage());
		}
	}

	@Test
	public void balanceOfTheChosenTypeAndCodeGivenBack() throws Exception {
		ViewModel vm = newLeave("2026-12-24");
		// Changing the type returns that type's balance: 8 left, 2 taken, and Y for an existing
		// same-type entry.
		ParameterSet out = HrssExample.rpc(vm, "getData", concat("changeField=leavetype"));
		assertEquals("Y", out.getString("existsametype"));
		assertEquals(8, out.getInt("resttime"));
		assertEquals(2, out.getInt("restedtime"));
		// A code fetched and then released is handed out again by the next getBillCode.
		String code = HrssExample.rpc(vm, "getBillCode").getString("billCode");
		assertEquals("B610010003", code);
		HrssExample.rpc(vm, "releaseBillCode", "billCode=" + code);
		assertEquals(code, HrssExample.rpc(vm, "getBillCode").getString("billCode"));
	}

	@Test
	public void myBalanceHasABlockPerLeaveTypeAndTheLeaveTaken() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.ta.lm.HolidayPersonal");
		// One dataset per leave type the person has, and none for a third type.
		assertNotNull(vm.getDataset("ds1001TI000000000001"));
		assertNotNull(vm.getDataset("ds1001TI000000000002"));
		assertEquals(null, vm.getDataset("ds1001TI000000000003"));
		// the page opens on today's year; the demo balances are of 2026, loaded as the year picked
		Dataset data = vm.getDataset("dsHolidayData");
		data.parameters().setString("YEAR", "2026");
		HrssExample.load(vm);
		assertEquals("8.00", data.getString("restdayorhour"));
		// Month 12 is among the rows of leave taken.
		assertNotNull(data.find("curmonth", "12"));
		vm = HrssExample.open(s, "nc.bs.hrss.ta.lm.LeaveDetail", "curyear=2026", "pk_timeitem=1001TI000000000001",
				"pk_psndoc=1001PSN0000001");
		assertEquals("2026-03-09 09:00:00", vm.getDataset("dsLeave").getString("leavebegintime"));
		// Without curyear and pk_psndoc, the detail page refuses with three codes joined in one
		// message.
		try {
			HrssExample.open(s, "nc.bs.hrss.ta.lm.LeaveDetail", "pk_timeitem=1001TI000000000001");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000501HRSS-TA-000498HRSS-TA-000500", e.getMessage());
		}
	}
}
