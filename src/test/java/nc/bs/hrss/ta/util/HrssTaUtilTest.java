/*
 * Calls the static attendance rules of HrssTaUtil directly, with no page opened, inside a request
 * of the employee E001 that HrssExample.request made the current context. The tests cover bill
 * code numbering by bill type and corp, the year and month lists with their seal flag, finding the
 * attendance person, the commit checks on a bill head, and the SQL built for holiday staff.
 * Refusals are checked by their exact message codes.
 */
package nc.bs.hrss.ta.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.tbm.tbm_017.LeavehVO;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.data.CustomDataset;

import example.HrssExample;

/** The attendance rules of HrssTaUtil that the pages rest on. */
public class HrssTaUtilTest {

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		// No page is opened: the request only makes a Dorado context of a signed-in session
		// current, which the static calls below run in.
		HrssExample.request(HrssExample.signIn("E001", "1qaz2wsx"), new String[0]);
	}

	@Test
	public void billCodesAreNumberedOnlyWhereTheParameterAndRuleAskForIt() throws Exception {
		assertTrue(HrssTaUtil.isAutoCreateBillCode("B4", "1001"));
		assertTrue(HrssTaUtil.isAutoCreateBillCode("B3", "1001"));
		assertFalse(HrssTaUtil.isAutoCreateBillCode("B3", "1002"));
		assertFalse(HrssTaUtil.isAutoCreateBillCode("B9", "1001"));
		// With numbering on, B4 for corp 1001 gets a generated code; for corp 1002 the result is
		// an empty string rather than null.
		assertEquals("B410010002", HrssTaUtil.getBillCode("B4", "1001", "1001USER00001"));
		assertEquals("", HrssTaUtil.getBillCode("B4", "1002", "1001USER00001"));
	}

	@Test
	public void yearAndMonthListsKeepTheChosenOneAndTheSealFlag() throws Exception {
		CustomDataset years = new CustomDataset(), months = new CustomDataset();
		assertEquals("2026", HrssTaUtil.fillYearData(years, "1001", "2026"));
		// A year not in the list is not kept: the call returns 2027 instead of 1999.
		assertEquals("2027", HrssTaUtil.fillYearData(new CustomDataset(), "1001", "1999"));
		// An invalid month falls back to 01 while the list is still filled with all twelve months.
		assertEquals("01", HrssTaUtil.fillMonthData(months, "1001", "2026", "13"));
		assertEquals(12, months.getPossibleRecordCount());
		Map<String, Object> sealed = HrssTaUtil.fillMonthSealData(new CustomDataset(), "1001", "2026", "01");
		assertEquals(1, sealed.get("jzflag"));
		assertEquals(0, HrssTaUtil.fillMonthSealData(new CustomDataset(), "1001", "2026", "02").get("jzflag"));
	}

	@Test
	public void attendancePersonAndCommitChecks() throws Exception {
		assertEquals("1001TBMPSN00002", HrssTaUtil.getTbmPsndoc("1001PSN0000002", "1001", new UFDate("2026-12-01"),
				new UFDate("2026-12-02")).getPk_tbm_psndoc());
		try {
			// A person key of another corp than 1001 is refused with HRSS-TA-000087.
			HrssTaUtil.getTbmPsndoc("1002PSN0000009", "1001", new UFDate("2026-12-01"), new UFDate("2026-12-02"));
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000087", e.getMessage());
		}
		LeavehVO head = new LeavehVO();
		head.setApplier("1001USER00002");
		head.setPk_corp("1001");
		try {
			HrssTaUtil.validateCommit(head, "B6");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000088", e.getMessage());
		}
		// Between the two checks only one field is changed at a time, first the applier, then the
		// corp, so each refusal code belongs to one changed value.
		head.setApplier("1001USER00001");
		head.setPk_corp("1002");
		try {
			HrssTaUtil.validateCommit(head, "B6");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000089", e.getMessage());
		}
	}

	@Test
	public void holidayStaffSqlTakesOnlyControlledStaffForCode110() throws Exception {
		// For code 110 without the flag, the SQL joins the holiday table with an inner join; for
		// code 102 with a month and the flag, an outer join and the month's first day as a
		// literal.
		String controlled = HrssTaUtil.getHolidayPsnsql("1001", "2026", null, "1001TI000000000001", "110", false, null);
		assertTrue(controlled.contains("inner join tbm_lmholiday"));
		String all = HrssTaUtil.getHolidayPsnsql("1001", "2026", "12", "1001TI000000000002", "102", true, null);
		assertTrue(all.contains("left outer join tbm_lmholiday") && all.contains("'2026-12-01'"));
		try {
			HrssTaUtil.getHolidayPsnsql("1001", "1999", null, "1001TI000000000001", "110", false, null);
			fail();
		} catch (IllegalArgumentException e) {
			// The message of this refusal is the year followed by the code.
			assertEquals("1999HRSS-TA-000097", e.getMessage());
		}
	}
}
