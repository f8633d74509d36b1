package nc.bs.hrss.ta.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The business-trip application, through the example's host path. */
public class AwayApplyTest {

	private ViewModel vm;

	@Before
	public void newBill() throws Exception {
		HostDatabase.reset();
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.ta.bt.AwayApplyBill", "state=new");
		HrssExample.set(vm, "dsHead", "awaytype=1001TI000000000021");
	}

	private Dataset plan(String begin, String end) throws Exception {
		HrssExample.set(vm, "dsBody", "planbeginday=" + begin, "planendday=" + end);
		HrssExample.rpc(vm, "getData", "changeField=planbeginday", "pkcorp=1001", "awaytype=1001TI000000000021");
		HrssExample.rpc(vm, "getData", "changeField=planendday", "pkcorp=1001", "awaytype=1001TI000000000021");
		return vm.getDataset("dsBody");
	}

	@Test
	public void tripTakesTheWorkHoursOfItsDaysAndIsSubmitted() throws Exception {
		Dataset body = plan("2026-12-30", "2026-12-31");
		assertEquals("16.00", body.getString("awaysumhour"));
		assertEquals("Y", body.getString("hasCalendar"));
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
	}

	@Test
	public void tripOverlappingAnotherOrInASealedMonthIsRefused() throws Exception {
		plan("2026-12-23", "2026-12-23");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-AWAY-OVERLAP", e.getMessage());
		}
		plan("2026-01-05", "2026-01-05");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().endsWith("HRSS-TA-000544"));
		}
	}
}
