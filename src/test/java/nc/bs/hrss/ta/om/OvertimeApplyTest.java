/*
 * Checks the overtime bill as E001 for an evening on 2026-12-21, with a reset database and a new
 * bill before each test. sum asks the page for the hours of one span on that day with a deduction
 * of 30. The tests compare those hours, then fill the body and submit, reading the saved row back
 * through BaseDAO or catching the refusal.
 */
package nc.bs.hrss.ta.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_013.OvertimebVO;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The overtime application, through the example's host path. */
public class OvertimeApplyTest {

	private ViewModel vm;

	@Before
	public void newBill() throws Exception {
		HostDatabase.reset();
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		vm = HrssExample.open(s, "nc.bs.hrss.ta.om.OvertimeApplyBill", "state=new");
	}

	/**
	 * Only the begin and end times vary; the date, person, corp, type and a deduct of 30 are
	 * fixed.
	 */
	private ParameterSet sum(String begin, String end) throws Exception {
		return HrssExample.rpc(vm, "getOvertimeSumTime", "begindate=2026-12-21", "begintime=" + begin,
				"enddate=2026-12-21", "endtime=" + end, "pkpsndoc=1001PSN0000001", "pkcorp=1001",
				"overtimetype=1001TI000000000011", "deduct=30");
	}

	@Test
	public void sumTimeLessTheDeductionIsSaved() throws Exception {
		// 18:30 to 21:00 is 150 minutes; less 30 this gives 120, so 2.00 hours.
		ParameterSet out = sum("18:30", "21:00");
		assertEquals("2.00", out.getString("sumtime"));
		assertEquals("3.00", out.getString("alreadytime"));
		assertEquals("Y", out.getString("enableneedcheck"));
		HrssExample.set(vm, "dsHead", "overtimetype=1001TI000000000011");
		HrssExample.set(vm, "dsBody", "planbeginday=2026-12-21", "planbegintime=18:30:00", "planendday=2026-12-21",
				"planendtime=21:00:00", "sumhour=2");
		HrssExample.submit(vm);
		String pk = vm.getDataset("dsHead").getString("pk_overtime_h");
		// Exactly one body row under the saved head carries the 2 hours.
		assertEquals(1, new BaseDAO().query(OvertimebVO.class, "pk_overtime_h = ? and overtimesumhour = 2", pk).size());
	}

	@Test
	public void overtimeWithinTheShiftOrWithoutTimeIsRefused() throws Exception {
		try {
			// 17:00 to 19:00 overlaps the shift, so the sum is refused.
			sum("17:00", "19:00");
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-OVERTIME-IN-SHIFT", e.getMessage());
		}
		// Without the head's overtime type and the sumhour that the other test sets, submit is
		// refused.
		HrssExample.set(vm, "dsBody", "planbeginday=2026-12-21", "planbegintime=18:30:00", "planendday=2026-12-21",
				"planendtime=21:00:00");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TA-000276", e.getMessage());
		}
	}
}
