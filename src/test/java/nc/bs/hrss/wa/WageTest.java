/*
 * Runs the wage pages end to end through HrssExample: each test signs a user in, opens a page with
 * request parameters, sometimes sets dataset fields and calls RPCs, then checks datasets, controls
 * and the mail outbox table. The database is reset before every test, so each one starts from the
 * same seeded data. The tests cover the personal payslip and its notice mail, empty results, class
 * rights on the detail page, the wage password's check, change and reset, and department slips
 * with sub-departments and footer sums.
 */
package nc.bs.hrss.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.Label;
import com.bstek.dorado.view.control.table.DataColumn;

import org.marmot.framework.dorado.MarmotDataTable;

import example.HrssExample;

/** My payslip, its detail, the wage password and the department's wages. */
public class WageTest {

	private static final String SLIP = "pkPsnbasdoc=0001PSNBAS00001";
	private static final String CNY = "currType=0001CURR000000000001";

	@Before
	public void freshDatabase() throws Exception {
		// Tests send mail and change passwords, so without the reset the empty outbox at the start
		// of the payslip test and the password checks would depend on test order.
		HostDatabase.reset();
	}

	/**
	 * Gives the newest outbox row as receiver, subject and content, or null when the table is
	 * empty; each call queries again.
	 */
	private static String[] outbox() throws Exception {
		try (ResultSet rs = HostDatabase.getConnection().createStatement()
				.executeQuery("select receiver, subject, content from pub_mail_outbox order by ts desc")) {
			return rs.next() ? new String[] { rs.getString(1), rs.getString(2), rs.getString(3) } : null;
		}
	}

	@Test
	public void payslipShowsEachPeriodAndTotalsAndNoticeGoesToOutbox() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.wa.Wage", SLIP, CNY, "year=2026", "monthFrom=01", "monthTo=02");
		Dataset feb = vm.getDataset("1001PAYSLIP00000021001202602");
		assertEquals("Li Ming", feb.getString("Name"));
		assertEquals("600.26", feb.getString("Income tax"));
		// Totals over the two months: income tax 1100.76 less February's 600.26 leaves 500.50 from
		// the other slips in range.
		Dataset total = vm.getDataset("_TOTAL_SLIP_FAKE_PK_nullnullnull");
		assertEquals("2500.00", total.getString("Bonus"));
		assertEquals("1100.76", total.getString("Income tax"));
		// Amounts come back in the page's own text, here without decimals, unlike bonus and income
		// tax.
		assertEquals("600", total.getString("Meal allowance"));
		assertEquals("0001CURR000000000001", vm.getDataset("dsCurrType").getString("CURR_TYPE_ID"));
		assertNull(outbox());
		// queryNotice is what writes the mail; before it the outbox is empty.
		HrssExample.rpc(vm, "queryNotice");
		assertEquals("liming@example.com", outbox()[0]);
		assertEquals("HRSS-WA-000052", outbox()[1]);
	}

	@Test
	public void payslipOfEmptyPeriodShowsNoDataAndEnquiryHidesQuery() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.wa.Wage", SLIP, CNY, "year=2026", "monthFrom=03", "monthTo=03");
		// Month 03 has no slips, so the no-data label shows, and so does it for the second
		// currency in the same months.
		assertFalse(vm.getControl("lbNoData").isIgnored());
		vm = HrssExample.open(s, "nc.bs.hrss.wa.Wage", SLIP, "currType=0001CURR000000000002", "year=2026",
				"monthFrom=01", "monthTo=02");
		assertFalse(vm.getControl("lbNoData").isIgnored());
		// Another user, opening the same person's slip, gets the query button hidden and the month
		// range as label text.
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.wa.Wage", SLIP, CNY, "year=2026",
				"monthFrom=01", "monthTo=01");
		assertTrue(vm.getControl("btnQuery").isIgnored());
		assertEquals("01month - 01month", ((Label) vm.getControl("lbMonth")).getText());
	}

	@Test
	public void detailShowsClassItemsOnlyWithClassRights() throws Exception {
		// The array is reused: index 2, the period, is swapped for the later opens.
		String[] p = { "pkCorp=1001", "year=2026", "period=01", "waClass=1001WACLASS000001" };
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.wa.WageDetail", p);
		Dataset parity = vm.getDataset("1001WACLASS000001202601");
		assertEquals("8,000.00", parity.getString("Basic pay"));
		assertEquals("300", parity.getString("Meal allowance"));
		p[2] = "period=02";
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.wa.WageDetail", p);
		assertEquals("1,500.00", vm.getDataset("1001WACLASS000001202602").getString("Bonus"));
		p[2] = "period=01";
		// This user has no rights on the class, so the class and item lists are both empty.
		vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.wa.WageDetail", p);
		assertEquals(0, vm.getDataset("dsWaClasses").getPossibleRecordCount());
		assertEquals(0, vm.getDataset("dsWaItems").getPossibleRecordCount());
	}

	@Test
	public void passwordIsCheckedChangedAndReset() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.wa.WagePassword");
		HrssExample.set(vm, "dsPwd", "PASSWORD=wrong");
		assertEquals("HRSS-WA-000044", HrssExample.rpc(vm, "checkPwd").getString("ERROR"));
		// The old password is right but the confirmation differs, giving 045.
		HrssExample.set(vm, "dsChgPwd", "OLD_PWD=wage123", "NEW_PWD=abc_123", "CONFIRM_PWD=abc_12");
		assertEquals("HRSS-WA-000045", HrssExample.rpc(vm, "changePwd").getString("ERROR"));
		// NEW_PWD is not set here, so the call uses the value left by the previous set; only the
		// old password is wrong.
		HrssExample.set(vm, "dsChgPwd", "OLD_PWD=nope", "CONFIRM_PWD=abc_123");
		assertEquals("HRSS-WA-000046", HrssExample.rpc(vm, "changePwd").getString("ERROR"));
		// The old password and the matching confirmation are valid, so 055 concerns only the new
		// password's form.
		HrssExample.set(vm, "dsChgPwd", "OLD_PWD=wage123", "NEW_PWD=ab-1234", "CONFIRM_PWD=ab-1234");
		assertEquals("HRSS-WA-000055", HrssExample.rpc(vm, "changePwd").getString("ERROR"));
		// OLD_PWD keeps the value from the previous set.
		HrssExample.set(vm, "dsChgPwd", "NEW_PWD=abc_123", "CONFIRM_PWD=abc_123");
		assertNull(HrssExample.rpc(vm, "changePwd").getString("ERROR"));
		HrssExample.set(vm, "dsPwd", "PASSWORD=abc_123");
		assertNull(HrssExample.rpc(vm, "checkPwd").getString("ERROR"));
		assertNull(HrssExample.rpc(vm, "resetPwd").getString("ERROR"));
		// The reset mails a six-digit password, so the changed one is refused again afterwards.
		assertTrue(outbox()[2], outbox()[2].matches("Your wage password has been reset to \\d{6}\\."));
		assertEquals("HRSS-WA-000044", HrssExample.rpc(vm, "checkPwd").getString("ERROR"));
	}

	@Test
	public void personWithoutWagePasswordIsRefusedThenGetsTheMailedOne() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.wa.WagePassword");
		HrssExample.set(vm, "dsPwd", "PASSWORD=wrong");
		assertEquals("HRSS-WA-000044", HrssExample.rpc(vm, "checkPwd").getString("ERROR"));
		assertNull(HrssExample.rpc(vm, "resetPwd").getString("ERROR"));
		assertEquals("zhaolei@example.com", outbox()[0]);
		// Keeps only the digits of the mailed text, so "reset to 123456." yields the password
		// 123456.
		HrssExample.set(vm, "dsPwd", "PASSWORD=" + outbox()[2].replaceAll("\\D", ""));
		assertNull(HrssExample.rpc(vm, "checkPwd").getString("ERROR"));
	}

	@Test
	public void departmentSlipsWithSubDepartmentsAndFooterSums() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		// Index 5, the sub-department flag, is flipped later on to compare.
		String[] p = { "pkDept=1001DEPT000002", "innercode=0002", CNY, "year=2026", "month=01", "sub=Y" };
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.wa.DeptWage", p);
		// Three slips with sub-departments against two without, so one slip belongs to a
		// sub-department.
		assertEquals(3, vm.getDataset("dsDeptSlip").getPossibleRecordCount());
		assertEquals("Sales", vm.getDataset("dsCondition").getString("DEPTNAME"));
		MarmotDataTable table = (MarmotDataTable) vm.getControl("dtDeptSlip");
		// The footer sums column f_1 over the three slips; with rows present the no-data label
		// stays hidden.
		assertEquals("23000.00", ((DataColumn) table.getColumn("f_1")).getFooterValue());
		assertTrue(vm.getControl("lbNoData").isIgnored());
		p[5] = "sub=N";
		vm = HrssExample.open(s, "nc.bs.hrss.wa.DeptWage", p);
		assertEquals(2, vm.getDataset("dsDeptSlip").getPossibleRecordCount());
		assertEquals("1800.00", ((DataColumn) ((MarmotDataTable) vm.getControl("dtDeptSlip")).getColumn("f_3"))
				.getFooterValue());
	}

	@Test
	public void departmentWithoutSlipsInTheCurrencyShowsNoData() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.wa.DeptWage",
				"pkDept=1001DEPT000002", "innercode=0002", "currType=0001CURR000000000002", "year=2026", "month=01", "sub=Y");
		// The department has no slips in the second currency, so the table is empty and the label
		// shows.
		assertEquals(0, vm.getDataset("dsDeptSlip").getPossibleRecordCount());
		assertFalse(vm.getControl("lbNoData").isIgnored());
	}
}
