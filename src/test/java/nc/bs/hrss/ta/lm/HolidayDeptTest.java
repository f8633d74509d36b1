/*
 * Checks a manager's department leave balances: the query condition's defaults, the balance list,
 * and the compute, checkout and undo jobs on it. Each test resets the database, signs M001 in, and
 * opens the main frame before any other page. list opens the balance list for one department with
 * its sub-departments and loads it. Every request carries ITEM (year, period flag, leave type,
 * code and unit), which with joins to the extra parameters of each call.
 */
package nc.bs.hrss.ta.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The department leave balances of a manager, through the example's host path. */
public class HolidayDeptTest {

	/**
	 * Shared query parameters for year 2026 and one leave type.
	 */
	private static final String[] ITEM = { "year=2026", "isPeriod=1", "pkTimeitem=1001TI000000000001",
			"timeitemCode=110", "unit=1" };

	private HttpSession manager;

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		manager = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
	}

	private ViewModel list() throws Exception {
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.ta.lm.HolidayDeptQueryList", with("pkDeptdoc=1001DEPT000002",
				"isIncludeSub=Y"));
		HrssExample.load(vm);
		return vm;
	}

	/**
	 * ITEM comes first and the extra strings after, so ITEM's five plus two extras give seven
	 * parameters.
	 */
	private static String[] with(String... more) {
		String[] all = new String[ITEM.length + more.length];
		System.arraycopy(ITEM, 0, all, 0, ITEM.length);
		System.arraycopy(more, 0, all, ITEM.length, more.length);
		return all;
	}

	@Test
	public void conditionDefaultsToTheFirstTypeAndTheManagedDept() throws Exception {
		Dataset con = HrssExample.open(manager, "nc.bs.hrss.ta.lm.HolidayDeptQueryCon").getDataset("dsHolidayCon");
		assertEquals("1001TI000000000002", con.getString("pkTimeitem"));
		assertEquals("0", con.getString("isPeriod"));
		assertEquals("1001DEPT000002", con.getString("pkDeptdoc"));
		// the year of today's period; after the demo periods (2026 and 2027), the last of them
		assertEquals(String.valueOf(Math.min(Calendar.getInstance().get(Calendar.YEAR), 2027)), con.getString("year"));
	}

	@Test
	public void computeCheckoutAndUndoOfTheYear() throws Exception {
		ViewModel vm = list();
		Dataset data = vm.getDataset("dsHolidayData");
		// Three people in the department and its sub-departments.
		assertEquals(3, data.getPossibleRecordCount());
		assertEquals("4.00", data.find("pk_psndoc", "1001PSN0000004").getString("yidayorhour"));
		// Computes for two people as of the year's last day; the open dataset is updated in place
		// with the new rests.
		HrssExample.submit(vm, with("computeDate=2026-12-31", "computeTime=23:00:00",
				"psnList=1001PSN0000002,1001PSN0000004"));
		// the demo balances are what a compute gives: due and carried over less the approved leave
		assertEquals("10.00", data.find("pk_psndoc", "1001PSN0000004").getString("restdayorhour"));
		assertEquals("15.00", data.find("pk_psndoc", "1001PSN0000002").getString("restdayorhour"));
		// After checkout, a freshly opened list shows isseal Y for the person, and N again after
		// unCheckout.
		HrssExample.rpc(vm, "checkout", with("checkoutDate=2026-12-31", "psnList=1001PSN0000004"));
		assertEquals("Y", list().getDataset("dsHolidayData").find("pk_psndoc", "1001PSN0000004").getString("isseal"));
		HrssExample.rpc(vm, "unCheckout", with("psnList=1001PSN0000004"));
		assertEquals("N", list().getDataset("dsHolidayData").find("pk_psndoc", "1001PSN0000004").getString("isseal"));
	}

	@Test
	public void computeBeforeTheYearAndCheckoutBeforeItAreRefused() throws Exception {
		// A compute date before the year's start is refused with the code followed by 2026-01-01;
		// a checkout before it is refused with a message starting with its code.
		ViewModel vm = list();
		try {
			HrssExample.submit(vm, with("computeDate=2025-12-31", "computeTime=23:00:00", "psnList=1001PSN0000004"));
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-0003282026-01-01", e.getMessage());
		}
		try {
			HrssExample.rpc(vm, "checkout", with("checkoutDate=2025-12-31", "psnList=1001PSN0000004"));
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HRSS-TA-000337"));
		}
	}
}
