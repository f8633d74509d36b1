/*
 * Tests training-requirement bills: a person's bill in PsnRequire, a department's bill in
 * DeptRequire, and the approval view PsnRequireApprove. newBill builds an unsaved bill the same
 * way for any user and view: sign in, open MainFrame, open the view, choose PLAN in initInfo, call
 * onNew and insert two body lines. The save is left to the caller. Checks read the views' datasets
 * and count rows in trm_dept_req, trm_dept_req_dt and pub_billcode, each test starting after
 * HostDatabase.reset.
 */
package nc.bs.hrss.trm;

import static nc.bs.hrss.trm.TrmActivityTest.assertRefused;
import static nc.bs.hrss.trm.TrmActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.itf.hr.trm.pub.TrmStore;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.autoform.AutoForm;
import com.bstek.dorado.view.control.autoform.FormGroup;
import com.bstek.dorado.view.control.autoform.TextEditorFormElement;

import example.HrssExample;

/** Training requirements: a person's, a department's, and the approval of a person's. */
public class TrmRequireTest {

	/**
	 * Plan used by newBill. New bills for E002 and M001 against it are expected to be refused,
	 * while E001's is saved.
	 */
	static final String PLAN = "1001TRMPLAN000000001";
	/**
	 * Existing staff bill, opened by E002 for delete and by M001 for approval.
	 */
	static final String STAFF_BILL = "1001TRMREQ0000000002";

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * The two line names differ, so a save only meets the duplicate check when a test adds a third
	 * line.
	 */
	private static ViewModel newBill(String user, String view) throws Exception {
		HttpSession s = HrssExample.signIn(user, "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, view);
		HrssExample.set(vm, "initInfo", "pk_trm_req=" + PLAN);
		HrssExample.rpc(vm, "onNew");
		vm.getDataset("dsBody").insertRecord().setString("trm_act_name", "Negotiation");
		vm.getDataset("dsBody").insertRecord().setString("trm_act_name", "Pricing");
		return vm;
	}

	@Test
	public void myRequirementIsNumberedAndSavedWithItsLines() throws Exception {
		ViewModel vm = newBill("E001", "nc.bs.hrss.trm.require.PsnRequire");
		// The bill is numbered and filled from the signed-in person before any save: code
		// BG10010002, plus E001's name and person key.
		assertEquals("BG10010002", vm.getDataset("initInfo").getString("req_name"));
		assertEquals("Li Ming", vm.getDataset("initInfo").getString("PSNNAME"));
		assertEquals("1001PSN0000001", vm.getDataset("initInfo").getString("pk_psndoc"));
		HrssExample.rpc(vm, "doSave");
		// The save writes the head with bill_stat 0 and both lines with budget_psn_num 1 and
		// item_type 1, none of which the test set.
		assertEquals(2, count("select count(*) from trm_dept_req_dt d join trm_dept_req r on r.pk_trm_dept_req ="
				+ " d.pk_trm_dept_req where r.req_name = 'BG10010002' and r.pk_psndoc = '1001PSN0000001'"
				+ " and r.bill_stat = 0 and d.budget_psn_num = 1 and d.item_type = 1"));
	}

	@Test
	public void requirementFormShowsTheVisibleLineFields() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.trm.require.PsnRequire");
		// In the form's default group, tr_content spans two columns and trm_act_name is present,
		// while item_type and the bill key pk_trm_dept_req are absent.
		FormGroup group = ((AutoForm) vm.getControl("formDtCurrent")).getGroup("groupDefault");
		assertEquals(2, ((TextEditorFormElement) group.getElement("tr_content")).getColSpan());
		assertTrue(group.getElement("trm_act_name") != null);
		assertNull(group.getElement("item_type"));
		assertNull(group.getElement("pk_trm_dept_req"));
	}

	@Test
	public void duplicateItemsAndASecondBillOfThePlanAreRefused() throws Exception {
		ViewModel vm = newBill("E001", "nc.bs.hrss.trm.require.PsnRequire");
		// A third Pricing line duplicates row 2. The message counts rows from one, so the repeated
		// lines are reported as rows 2 and 3.
		vm.getDataset("dsBody").insertRecord().setString("trm_act_name", "Pricing");
		assertRefused(vm, "doSave", "Rows 2,3 name the same training item.");
		// E002's bill for the same plan is refused with a different code. The head count stays at
		// three, so neither refused save stored a head.
		vm = newBill("E002", "nc.bs.hrss.trm.require.PsnRequire");
		assertRefused(vm, "doSave", "HRSS-TRM-000107");
		assertEquals(3, count("select count(*) from trm_dept_req"));
	}

	@Test
	public void cancelGivesTheCodeBackAndAFreeBillIsDeleted() throws Exception {
		ViewModel vm = newBill("E001", "nc.bs.hrss.trm.require.PsnRequire");
		// onCancel followed by onNew gives BG10010002 again, so cancelling returns the number
		// instead of using it up.
		HrssExample.rpc(vm, "onCancel");
		HrssExample.rpc(vm, "onNew");
		assertEquals("BG10010002", vm.getDataset("initInfo").getString("req_name"));
		HrssExample.rpc(vm, "doSave");
		// The saved bill's key is read back by its code so it can be reopened with pkBill in a new
		// session.
		String pk = (String) TrmStore.value("select pk_trm_dept_req from trm_dept_req where req_name = 'BG10010002'");
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.trm.require.PsnRequire", "pkBill=" + pk);
		assertEquals(2, vm.getDataset("dsBody").getPossibleRecordCount());
		HrssExample.rpc(vm, "doDelete");
		// Deleting the free bill removes its lines, and lastno for type BG is expected to read 1
		// afterwards.
		assertEquals(0, count("select count(*) from trm_dept_req_dt where pk_trm_dept_req = ?", pk));
		assertEquals(1, count("select lastno from pub_billcode where billtype = 'BG'"));
	}

	@Test
	public void submittedBillIsNotDeleted() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.trm.require.PsnRequire",
				"pkBill=" + STAFF_BILL);
		// The refused delete leaves both lines of the submitted bill and the code counter as they
		// were.
		assertRefused(vm, "doDelete", "HRSS-TRM-000236");
		assertEquals(2, count("select count(*) from trm_dept_req_dt where pk_trm_dept_req = ?", STAFF_BILL));
		assertEquals(1, count("select lastno from pub_billcode where billtype = 'BG'")); // BG10010001 kept
	}

	@Test
	public void departmentRequirementOncePerPlan() throws Exception {
		// The department view fills deptname and numbers the bill in the BU series instead of BG.
		ViewModel vm = newBill("M001", "nc.bs.hrss.trm.require.DeptRequire");
		assertEquals("Sales", vm.getDataset("initInfo").getString("deptname"));
		assertEquals("BU10010002", vm.getDataset("initInfo").getString("req_name"));
		// The first save against PLAN is refused. After pk_trm_req is switched to the second plan
		// on the same unsaved bill, the save goes through.
		assertRefused(vm, "doSave", "HRSS-TRM-000107");
		HrssExample.set(vm, "initInfo", "pk_trm_req=1001TRMPLAN000000002");
		HrssExample.rpc(vm, "doSave");
		// The stored head has req_type 0, the department and write_psn, which the view set and the
		// test never did.
		assertEquals(2, count("select count(*) from trm_dept_req_dt d join trm_dept_req r on r.pk_trm_dept_req ="
				+ " d.pk_trm_dept_req where r.pk_trm_req = '1001TRMPLAN000000002' and r.pk_deptdoc = '1001DEPT000002'"
				+ " and r.req_type = 0 and r.write_psn = '1001USER00002'"));
		// Reopening an existing department bill and saving a changed budget_psn_num leaves exactly
		// two lines in the table carrying 5.
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.trm.require.DeptRequire",
				"pkBill=1001TRMREQ0000000001"); // her own bill of the plan of Zhao Lei's staff bill
		HrssExample.set(vm, "dsBody", "budget_psn_num=5");
		HrssExample.rpc(vm, "doSave");
		assertEquals(2, count("select count(*) from trm_dept_req_dt where budget_psn_num = 5"));
	}

	@Test
	public void approvalOfAStaffRequirementSavesTheBill() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.require.PsnRequireApprove", "pkBill=" + STAFF_BILL);
		assertEquals(2, vm.getDataset("dsBody").getPossibleRecordCount());
		HrssExample.set(vm, "dsHead", "checknote=Agreed");
		// The approver sets a note and changes budget_psn_num to 3. After doSave the head has the
		// note and bill_stat 0, but both lines still read 1, so this save stores head fields only.
		HrssExample.set(vm, "dsBody", "budget_psn_num=3");
		HrssExample.rpc(vm, "doSave");
		assertEquals(1, count("select count(*) from trm_dept_req where pk_trm_dept_req = ? and checknote = 'Agreed'"
				+ " and bill_stat = 0", STAFF_BILL));
		assertEquals(2, count("select count(*) from trm_dept_req_dt where pk_trm_dept_req = ? and budget_psn_num = 1",
				STAFF_BILL));
		// Opening the approval view for another bill key, or with no pkBill, must throw
		// BusinessException. Only the HRSS-TRM-00025 prefix is compared, so the two cases may
		// differ in the last digit.
		for (String params : new String[] { "pkBill=1001TRMREQ0000000003", "x=y" })
			try {
				HrssExample.open(s, "nc.bs.hrss.trm.require.PsnRequireApprove", params);
				fail();
			} catch (BusinessException e) {
				assertTrue(e.getMessage().startsWith("HRSS-TRM-00025"));
			}
	}
}
