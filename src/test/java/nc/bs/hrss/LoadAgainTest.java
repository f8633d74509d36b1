/*
 * Checks that loading a page's data a second time replaces its records instead of adding to them.
 * The tests drive pages through the example's sign-in, open, load, set, rpc and submit helpers
 * against a reset host database. One test counts calendar and approval records after repeated
 * loads; the other fills and submits new bills and checks the hours the server computed.
 */
package nc.bs.hrss;

import static org.junit.Assert.assertEquals;

import nc.jdbc.framework.HostDatabase;

import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The page's data loaded again, as its client asks for it: the records are replaced, not added to. */
public class LoadAgainTest {

	@Test
	public void loadingAgainShowsEachDayAndEachApprovalOnce() throws Exception {
		// Each test resets the database first, so its counts do not depend on other tests.
		HostDatabase.reset();
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.ta.tbm.CalendarPersonal");
		Dataset calendar = vm.getDataset("dsCalendar");
		calendar.parameters().setString("year", "2026");
		calendar.parameters().setString("month", "12");
		HrssExample.load(vm);
		// The second load is the point of the test: if records were appended, the index and the
		// count would both be doubled instead of 25.
		HrssExample.load(vm);
		assertEquals(25, calendar.getIndex("calendar").size());
		assertEquals(25, calendar.getPossibleRecordCount());
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.pe.checkResult.CheckResult",
				"PK_PE_DOC=PEDOC000000000000004", "pk_approver=1001PSN0000002");
		HrssExample.load(vm);
		assertEquals(2, vm.getDataset("dsScoApr").getPossibleRecordCount());
	}

	@Test
	public void loadingAgainKeepsTheNewBillThatThePageFilledItself() throws Exception {
		HostDatabase.reset();
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.ta.bt.AwayApplyBill", "state=new");
		HrssExample.load(vm);
		HrssExample.set(vm, "dsHead", "awaytype=1001TI000000000021");
		HrssExample.set(vm, "dsBody", "planbeginday=2027-01-04", "planendday=2027-01-06");
		// getData runs once for each changed date field, named by changeField.
		HrssExample.rpc(vm, "getData", "changeField=planbeginday", "pkcorp=1001", "awaytype=1001TI000000000021");
		HrssExample.rpc(vm, "getData", "changeField=planendday", "pkcorp=1001", "awaytype=1001TI000000000021");
		// Submitting with pfAction=submit returns 3, which is COMMIT in PFViewModel.
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		assertEquals("24.00", vm.getDataset("dsBody").getString("awaysumhour"));
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.ta.lm.LeaveApplyBill", "state=new");
		HrssExample.load(vm);
		// The page loads twice before it is filled, so the new bill it set up must survive the
		// reload.
		HrssExample.load(vm);
		HrssExample.set(vm, "dsHead", "leavetype=1001TI000000000001");
		HrssExample.set(vm, "dsBody", "psncode=1001PSN0000001", "planbeginday=2026-12-24", "planendday=2026-12-24");
		for (String field : new String[] { "planbeginday", "planendday" })
			HrssExample.rpc(vm, "getData", "changeField=" + field, "pkpsndoc=1001PSN0000001", "pkcorp=1001",
					"leavetype=1001TI000000000001", "checkMode=1", "leaveyear=2026");
		HrssExample.submit(vm);
		assertEquals("1.00", vm.getDataset("dsBody").getString("leavesumhour"));
	}

}
