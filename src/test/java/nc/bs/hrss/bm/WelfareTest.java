/*
 * Checks the welfare pages against a database reset before each test. It covers the own-welfare
 * view for a chosen year, month and class, the fallback to the latest period when none is given,
 * rounding to an item's precision, and a manager's enquiry into a staff member's welfare. Each
 * test signs in through HrssExample and reads datasets and controls of the returned view model.
 */
package nc.bs.hrss.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.jdbc.framework.PersistenceManager;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** My welfare and department welfare, through the example's host path. */
public class WelfareTest {

	@Before
	public void freshDatabase() throws Exception {
		// The reset must run before every test because the rounding test rewrites precision and
		// amounts in place.
		HostDatabase.reset();
	}

	@Test
	public void myWelfareShowsFormattedItemsOfChosenPeriod() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.bm.psn.WelfarePsn", "year=2026", "month=01",
				"bmClass=1001BMCLASS0001");
		// The class's dataset is named by the class key and holds formatted text, so the
		// assertions compare strings with grouping and two decimals.
		Dataset parity = vm.getDataset("1001BMCLASS0001");
		assertEquals("8,000.00", parity.getString("Base"));
		assertEquals("8.00%", parity.getString("Personal rate"));
		assertEquals("1,600.00", parity.getString("Company pays"));
		assertEquals(5, vm.getDataset("dsBmItems").getPossibleRecordCount());
		// Five item rows exist for the period, so the no-data label stays ignored.
		assertTrue(vm.getControl("lbNoData").isIgnored());
		// A second employee on the same period sees a different base, so the values follow the
		// signed-in person.
		vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.bm.psn.WelfarePsn", "year=2026",
				"month=01", "bmClass=1001BMCLASS0001");
		assertEquals("6,000.00", vm.getDataset("1001BMCLASS0001").getString("Base"));
	}

	@Test
	public void myWelfareFallsBackToLatestPeriodAndFlagsEmptyChosenPeriod() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.bm.psn.WelfarePsn", "bmClass=1001BMCLASS0001");
		Dataset items = vm.getDataset("dsBmItems");
		// Without year and month the view picks the latest period, 02, which shows up as the items
		// dataset's PARAPERIOD parameter.
		assertEquals("02", items.parameters().getString("PARAPERIOD"));
		assertEquals("8,200.00", items.find("FLDCODE", "fbmbase").getString("BMVALUE"));
		// 656.00 is 8% of the 8,200.00 base of that period.
		assertEquals("656.00", vm.getDataset("1001BMCLASS0001").getString("Personal pays"));
		vm = HrssExample.open(s, "nc.bs.hrss.bm.psn.WelfarePsn", "year=2025", "month=01", "bmClass=1001BMCLASS0001");
		// A period without records leaves the no-data label shown.
		assertFalse(vm.getControl("lbNoData").isIgnored());
	}

	@Test
	public void amountsFinerThanTheItemsPrecisionAreRounded() throws Exception {
		try (Statement st = PersistenceManager.getInstance().getJdbcSession().getConnection().createStatement()) {
			// With precision 0, 8000.5 must show as 8,001.00 on the own page and 6000.5 as
			// 6,001.00 on the manager page, so .5 is rounded up before the two-decimal formatting.
			st.executeUpdate("update bm_classitem set percition = 0 where fldcode = 'fbmbase'");
			st.executeUpdate("update bm_psndata set fbmbase = 8000.5");
			st.executeUpdate("update bm_data set fbmbase = 6000.5");
		}
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.bm.psn.WelfarePsn",
				"year=2026", "month=01", "bmClass=1001BMCLASS0001");
		assertEquals("8,001.00", vm.getDataset("1001BMCLASS0001").getString("Base"));
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		// The manager session opens the main frame before any staff page, as every manager path
		// here does.
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		vm = HrssExample.open(s, "nc.bs.hrss.bm.Welfare", "pkPsnbasdoc=0001PSNBAS00003", "year=2026", "month=01",
				"bmClass=1001BMCLASS0001");
		assertEquals("6,001.00", vm.getDataset("1001BMCLASS0001").getString("Base"));
	}

	@Test
	public void managerSeesStaffWelfareInEnquiryModeSortedByItem() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		assertEquals("Sales", HrssExample.open(s, "nc.bs.hrss.bm.DeptWelfare").getDataset("dsCondition")
				.getString("DEPTNAME"));
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.bm.Welfare", "pkPsnbasdoc=0001PSNBAS00003", "year=2026",
				"month=01", "bmClass=1001BMCLASS0001");
		Dataset items = vm.getDataset("dsBmItems");
		// The first record must be fbmbase, which checks that items are sorted by item.
		items.moveFirst();
		assertEquals("fbmbase", items.getString("FLDCODE"));
		// 480.00 is 8% of a 6,000.00 base.
		assertEquals("480.00", vm.getDataset("1001BMCLASS0001").getString("Personal pays"));
		// In enquiry mode the query button is ignored and the month label names the chosen month.
		assertTrue(vm.getControl("btnQuery").isIgnored());
		assertEquals("01 month", ((com.bstek.dorado.view.control.Label) vm.getControl("lbMonth")).getText());
	}
}
