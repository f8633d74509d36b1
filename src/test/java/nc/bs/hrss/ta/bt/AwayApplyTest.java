/*
 * Fills a new business-trip bill as E001 and checks the hours computed on it and the refusals on
 * submit. Each test starts with a reset database and a fresh bill of one trip type. plan sets the
 * body's begin and end days and fires getData once per changed field, so the body holds the
 * computed sum. refusal plans a trip, submits it, and returns the refusal message.
 */
package nc.bs.hrss.ta.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The business-trip application, through the example's host path. */
public class AwayApplyTest {

	/**
	 * Bill page rebuilt for every test by newBill.
	 */
	private ViewModel vm;

	@Before
	public void newBill() throws Exception {
		HostDatabase.reset();
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.ta.bt.AwayApplyBill", "state=new");
		HrssExample.set(vm, "dsHead", "awaytype=1001TI000000000021");
	}

	/**
	 * Fires getData for the begin day and then the end day, as the page's change events would, and
	 * returns the recomputed body dataset.
	 */
	private Dataset plan(String begin, String end) throws Exception {
		HrssExample.set(vm, "dsBody", "planbeginday=" + begin, "planendday=" + end);
		HrssExample.rpc(vm, "getData", "changeField=planbeginday", "pkcorp=1001", "awaytype=1001TI000000000021");
		HrssExample.rpc(vm, "getData", "changeField=planendday", "pkcorp=1001", "awaytype=1001TI000000000021");
		return vm.getDataset("dsBody");
	}

	@Test
	public void tripTakesTheWorkHoursOfItsDaysAndIsSubmitted() throws Exception {
		Dataset body = plan("2026-12-30", "2026-12-31");
		// Two full days at 8 work hours each (3 from 9-12 plus 5 from 13-18) give 16.00.
		assertEquals("16.00", body.getString("awaysumhour"));
		assertEquals("Y", body.getString("hasCalendar"));
		// ending at 17:00, the last day takes its overlap with the work times 9-12 and 13-18
		HrssExample.set(vm, "dsBody", "planendtime=17:00:00");
		HrssExample.rpc(vm, "getData", "changeField=planendtime", "pkcorp=1001", "awaytype=1001TI000000000021");
		assertEquals("15.00", body.getString("awaysumhour"));
		// Submitted with pfAction=submit, the bill reaches approve status 3.
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
	}

	/** The message with which the planned trip's submit is refused. */
	private String refusal(String begin, String end) throws Exception {
		plan(begin, end);
		try {
			HrssExample.submit(vm);
		} catch (BusinessException e) {
			return e.getMessage();
		}
		// Reached only when submit went through, so a missing refusal fails the test.
		throw new AssertionError("not refused");
	}

	@Test
	public void tripWithoutTimesOverlappingAnotherOrInASealedMonthIsRefused() throws Exception {
		// Days without work times, a day overlapping a trip in the demo data, and a day in a
		// sealed month each give their own message; the last only ends with its code.
		assertEquals("TA-AWAY-NO-TIMES", refusal("2027-01-09", "2027-01-10"));
		assertEquals("TA-AWAY-OVERLAP", refusal("2026-12-23", "2026-12-23"));
		assertTrue(refusal("2026-01-05", "2026-01-05").endsWith("HRSS-TA-000544"));
	}
}
