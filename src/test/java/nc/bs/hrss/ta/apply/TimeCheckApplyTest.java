/*
 * Checks the employee's list of attendance applications and the approval page of one bill, with
 * the database reset before each test. The list test signs in as E001, reads counts and an
 * approval status, and shows that deleting the bill selected on opening is refused while a free
 * one is removed. The approval test opens one leave bill for two users and checks that only its
 * check man may approve.
 */
package nc.bs.hrss.ta.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_015.AwayhVO;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** My attendance applications and their approval, through the example's host path. */
public class TimeCheckApplyTest {

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void myBillsAreListedAndOnlyAnUnsubmittedOneIsDeleted() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.ta.apply.TimeCheckApplyList");
		Dataset applies = vm.getDataset("dsApplies");
		// Four applications, listed with bill types B4, B5 and B6.
		assertEquals(4, applies.getPossibleRecordCount());
		assertEquals("B4,B5,B6", vm.getDataset("dsBillType").getString("BILLCODE"));
		assertEquals("8", HrssExample.rpc(vm, "getApproveStatus", "billType=B5", "pkApply=1001AWAYH00000002")
				.getString("approveStatus"));
		// Submitting the list deletes its current bill; the one selected on opening is not free,
		// so it is refused.
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("TA-BILL-NOT-FREE", e.getMessage());
		}
		// Once the free bill is selected, submit deletes it, leaving no AwayhVO row for its key.
		applies.setCurrent(applies.find("PK_APPLY", "1001AWAYH00000002"));
		HrssExample.submit(vm);
		assertNull(new BaseDAO().retrieveByPK(AwayhVO.class, "1001AWAYH00000002"));
		vm = HrssExample.open(s, "nc.bs.hrss.ta.bt.AwayApplyBill", "state=new");
		assertEquals("B510010002", vm.getDataset("dsHead").getString("awayid"));
	}

	@Test
	public void theCheckManApprovesAndNoOtherUserCan() throws Exception {
		// The same bill opened by two users; for E002 isCheckMan is N and approval is refused.
		String[] bill = { "pk_billtype=B6", "pkBill=1001LEAVEH0000001" };
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.ta.apply.TimeCheckApproveBill", bill);
		assertEquals("N", vm.properties().getString("isCheckMan"));
		try {
			HrssExample.submit(vm, "pfAction=approve");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-PF-000004", e.getMessage());
		}
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.ta.apply.TimeCheckApproveBill", bill);
		assertEquals("Y", vm.properties().getString("isCheckMan"));
		// For the check man the head totals one person and 2.00 hours. Approving gives status 1
		// and writes the approver's user key as censor.
		assertEquals(1, vm.getDataset("dsHead").getInt("totalPsnCount"));
		assertEquals("2.00", vm.getDataset("dsHead").getString("totalTime"));
		assertEquals(1, HrssExample.submit(vm, "pfAction=approve").getInt("approveStatus"));
		assertEquals("1001USER00002", vm.getDataset("dsHead").getString("censor"));
	}
}
