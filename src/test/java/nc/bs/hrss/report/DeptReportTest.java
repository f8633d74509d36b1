/*
 * Opens the department report pages as the manager and reads single department rows to check the
 * counts and percentages the pages compute. The staff-structure page counts each dimension per
 * department, and a count that does not apply reads as null rather than zero. The movement page
 * carries headcount from month to month and formats the rates as percent strings or ----. The
 * workout page opens with the manager's department filled in.
 */
package nc.bs.hrss.report;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The department reports: staff structure, movement and the workout condition. */
public class DeptReportTest {

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void structureCountsEachDimensionByDepartment() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.report.dept.PsnStructure", "INNERCODE=0002%");
		// The condition dataset shows 0002 although the page was opened with the pattern 0002%.
		assertEquals("0002", vm.getDataset("dsCondition").getString("INNERCODE"));
		Dataset ds = vm.getDataset("dsPsnStructure");
		Record sales = ds.find("DEPTID", "1001DEPT000002");
		assertEquals(1, sales.getLong("MALE"));
		assertEquals(1, sales.getLong("FEMALE"));
		assertEquals(1, sales.getLong("SENIOR"));
		assertEquals(1, sales.getLong("MEDIUM"));
		assertEquals(1, sales.getLong("POSTGRADUATE"));
		assertEquals(1, sales.getLong("CCPER"));
		assertEquals(1, sales.getLong("CYLER"));
		Record north = ds.find("DEPTID", "1001DEPT000003");
		// A dimension with no staff in the department reads as null, not as 0.
		assertEquals(null, north.getValue("JUNIOR"));
		assertEquals(null, north.getValue("MINORITY"));
		assertEquals(1, north.getLong("NONPARTY"));
		assertEquals(1, north.getLong("BACHELOR"));
	}

	@Test
	public void movementCarriesHeadcountAcrossMonths() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.report.dept.PsnDiversion", "YEAR=2026", "INNERCODE=0002%");
		Record sales = vm.getDataset("dsPsnDiversion").find("DEPTID", "1001DEPT000002");
		assertEquals(1, sales.getLong("M03BEG"));
		assertEquals(2, sales.getLong("M03END"));
		// Rates are strings with two decimals and a percent sign.
		assertEquals("66.67%", sales.getString("M03COMEPCT"));
		// The month-12 end count is still 2, so the headcount carries forward through months with
		// no movement.
		assertEquals(2, sales.getLong("M12END"));
		Record north = vm.getDataset("dsPsnDiversion").find("DEPTID", "1001DEPT000003");
		assertEquals("200.00%", north.getString("M05GONEPCT"));
		// Where no rate is given, the cell holds the text ---- instead of a percent.
		assertEquals("----", north.getString("M06COMEPCT"));
		assertEquals("Sales", HrssExample.open(s, "nc.bs.hrss.report.dept.PsnWorkout").getDataset("dsCondition")
				.getString("DEPTNAME"));
	}
}
