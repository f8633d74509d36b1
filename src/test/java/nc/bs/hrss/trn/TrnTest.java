/*
 * Runs the staff-change bills (transfer, regularisation and resignation) through HrssExample
 * views: opening new or existing bills, submitting, approving or rejecting as another user,
 * listing and deleting. A fresh E001 session is created after each reset and shared by the tests,
 * while other users sign in inside the tests. Results are checked on the views' datasets and with
 * direct JDBC through count and exec on HostDatabase's connection. exec also lets a test change
 * pub_sysinit between two RPC calls.
 */
package nc.bs.hrss.trn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The staff-change jobs (transfer, regularisation, resignation) through the example's host path. */
public class TrnTest {

	/**
	 * Signed in anew in freshDatabase, after the reset, for every test.
	 */
	private HttpSession e001;

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
		e001 = HrssExample.signIn("E001", "1qaz2wsx");
	}

	@Test
	public void newTransferTakesTheNextFreeCodeAndSavesTheItems() throws Exception {
		String page = "nc.bs.hrss.trn.transfer.TransferApply";
		// Cancelling with the offered code and reopening yields the same code again, so the cancel
		// returns it for reuse.
		ViewModel vm = HrssExample.open(e001, page, "pkSttype=1001STTYPE00000001");
		assertEquals("BJ10010002", vm.getDataset("dsHead").getString("vbillno")); // BJ10010001 is taken
		HrssExample.rpc(vm, "onCancelToRestoreBillCode", "PARA_BILL_CODE=BJ10010002");
		vm = HrssExample.open(e001, page, "pkSttype=1001STTYPE00000001");
		assertEquals("BJ10010002", vm.getDataset("dsHead").getString("vbillno"));
		// Before any edit, the appendix shows the same department as both old and new value.
		Dataset appendix = vm.getDataset("dsAppendix");
		assertEquals("1001DEPT000001", appendix.getString("oldpk_deptdoc"));
		assertEquals("1001DEPT000001", appendix.getString("newpk_deptdoc"));
		HrssExample.set(vm, "dsAppendix", "newpk_deptdoc=1001DEPT000003"); // proposer, corp and type filled by the page
		// The saved change is stored as an item row keyed by pk_stitem with the new value in
		// vresult, not as a column per field.
		String pk = HrssExample.submit(vm).getString("pkBill");
		assertEquals(1, count("select count(*) from hi_stapplyb_b where pk_hi_stapplyb_h = '" + pk
				+ "' and pk_stitem = 'newpk_deptdoc' and vresult = '1001DEPT000003' and pk_psndoc = '1001PSN0000001'"));
		// The list now shows four bills, one more than
		// listsLeaveOutRejectedBillsAndDeleteOnlyFreeOnes sees before any save.
		assertEquals(4, HrssExample.open(e001, "nc.bs.hrss.trn.transfer.TransferApplyList").getDataset("dsExistBill")
				.getPossibleRecordCount());
		vm = HrssExample.open(e001, page, "pkBill=" + pk);
		// Reopening by pkBill reloads two transfer items and the saved department.
		assertEquals(2, vm.getDataset("dsTransItem").getPossibleRecordCount());
		assertEquals("1001DEPT000003", vm.getDataset("dsAppendix").getString("newpk_deptdoc"));
	}

	@Test
	public void transferToAnotherCorpRefusesAnEmptyRequiredItem() throws Exception {
		// This type adds refoldpk_psncl to the appendix. Submitting with it empty throws
		// IllegalArgumentException, and the head count stays at five, so nothing was stored.
		ViewModel vm = HrssExample.open(e001, "nc.bs.hrss.trn.transfer.TransferApply", "pkSttype=1001STTYPE00000002");
		assertTrue(vm.getDataset("dsAppendix").getField("refoldpk_psncl") != null);
		try {
			HrssExample.submit(vm);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("HRSS-TRN-000114 must not be empty.", e.getMessage());
		}
		assertEquals(5, count("select count(*) from hi_stapplyb_h"));
	}

	@Test
	public void submittedTransferIsApprovedByTheCheckMan() throws Exception {
		String page = "nc.bs.hrss.trn.transfer.TransferApply";
		ViewModel vm = HrssExample.open(e001, page, "pkBill=1001TRNBJ000000001");
		HrssExample.set(vm, "dsAppendix", "newpk_deptdoc=1001DEPT000003");
		// Submitting returns approveStatus 3, and the submitter is not the check man of this bill.
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		assertEquals("N", HrssExample.rpc(vm, "isCheckMan", "PARA_BILL_ID=1001TRNBJ000000001").getString("IS_CHECKMAN"));
		assertEquals(1, count("select count(*) from hi_stapplyb_b where vresult = '1001DEPT000003'"));
		HttpSession m001 = HrssExample.signIn("M001", "1qaz2wsx");
		// M001 opens the same bill with pk_billtype=BJ. The appendix form is ignored, and the
		// table groups old and new department under one pk_deptdoc column.
		vm = HrssExample.open(m001, page, "pkBill=1001TRNBJ000000001", "pk_billtype=BJ");
		assertTrue(vm.getControl("formAppendix").isIgnored());
		assertEquals("pk_deptdoc(Department)[oldpk_deptdoc(HRSS-TRN-000115), newpk_deptdoc(HRSS-TRN-000116)]",
				((com.bstek.dorado.view.control.table.DataTable) vm.getControl("dtAppendix")).getColumn("pk_deptdoc").toString());
		assertEquals("Y", HrssExample.rpc(vm, "isCheckMan", "PARA_BILL_ID=1001TRNBJ000000001").getString("IS_CHECKMAN"));
		// Approval by the check man sets approveStatus to 1.
		assertEquals(1, HrssExample.submit(vm, "pfAction=approve").getInt("approveStatus"));
	}

	@Test
	public void listsLeaveOutRejectedBillsAndDeleteOnlyFreeOnes() throws Exception {
		ViewModel vm = HrssExample.open(e001, "nc.bs.hrss.trn.transfer.TransferApplyList");
		Dataset bills = vm.getDataset("dsExistBill");
		// Three bills are listed; bill 1001TRNBJ000000003 is left out of the list.
		assertEquals(3, bills.getPossibleRecordCount());
		assertNull(bills.find("pk_hi_stapplyb_h", "1001TRNBJ000000003"));
		assertEquals("Y", vm.getDataset("dsSttype").getString("valid"));
		// Bill 002 is refused delete with TRN-BILL-IN-FLOW, while free bill 001, given its code,
		// is deleted with its item rows.
		assertRefused("TRN-BILL-IN-FLOW", vm, "PARA_HEAD_PK=1001TRNBJ000000002");
		HrssExample.rpc(vm, "onDelete", "PARA_HEAD_PK=1001TRNBJ000000001", "PARA_BILL_CODE=BJ10010001");
		assertEquals(0, count("select count(*) from hi_stapplyb_b where pk_hi_stapplyb_h = '1001TRNBJ000000001'"));
		vm = HrssExample.open(e001, "nc.bs.hrss.trn.regular.RegularApplyList");
		assertEquals(2, vm.getDataset("dsExistBill").getPossibleRecordCount());
		assertNull(vm.getDataset("dsExistBill").find("pk_rm_apply_h", "1001TRNBA000000003"));
		// The regularisation delete takes only the head key. rm_regularappl_h is expected to count
		// three afterwards.
		HrssExample.rpc(vm, "onDelete", "PARA_HEAD_PK=1001TRNBA000000001");
		assertEquals(3, count("select count(*) from rm_regularappl_h"));
		vm = HrssExample.open(e001, "nc.bs.hrss.trn.dimission.DimissionApplyList");
		// The resignation type is listed with valid N, and deleting BK bill 001 leaves no BK
		// heads.
		assertEquals("N", vm.getDataset("dsSttype").find("pk_defdoc", "1001STTYPE00000011").getString("valid"));
		HrssExample.rpc(vm, "onDelete", "PARA_HEAD_PK=1001TRNBK000000001", "PARA_BILL_CODE=BK10010001");
		assertEquals(0, count("select count(*) from hi_stapplyb_h where pk_billtype = 'BK'"));
	}

	@Test
	public void regularisationKeepsThePersonsVerdictAndStaysListed() throws Exception {
		String page = "nc.bs.hrss.trn.regular.RegularApply";
		HttpSession e003 = HrssExample.signIn("E003", "1qaz2wsx");
		// E003's new bill is first saved without a pfAction. The loop then has E003 submit each
		// bill and M001 approve bill 004 or reject the new one.
		String rejected = HrssExample.submit(HrssExample.open(e003, page)).getString("pkBill");
		HttpSession m001 = HrssExample.signIn("M001", "1qaz2wsx");
		for (String pk : new String[] { "1001TRNBA000000004", rejected }) {
			HrssExample.submit(HrssExample.open(e003, page, "pkBill=" + pk), "pfAction=submit");
			HrssExample.submit(HrssExample.open(m001, page, "pkBill=" + pk, "pk_billtype=BA"),
					"pfAction=" + (pk.equals(rejected) ? "reject" : "approve"));
		}
		Dataset bills = HrssExample.open(e003, "nc.bs.hrss.trn.regular.RegularApplyList").getDataset("dsExistBill");
		// After approval bill 004 has ibillstate 1. The rejected bill reads 0, is still listed,
		// and keeps its isapprove item as N.
		assertEquals(1, bills.find("pk_rm_apply_h", "1001TRNBA000000004").getInt("ibillstate"));
		assertEquals(0, bills.find("pk_rm_apply_h", rejected).getInt("ibillstate"));
		assertEquals(1, count("select count(*) from rm_regularappl_b where pk_rm_apply_h = '" + rejected
				+ "' and pk_flddict = 'isapprove' and vvalue = 'N' and pk_psndoc = '1001PSN0000004'"));
	}

	@Test
	public void regularisationTakesGroupItemsSplitAndProbationDates() throws Exception {
		ViewModel vm = HrssExample.open(e001, "nc.bs.hrss.trn.regular.RegularApply");
		assertNull(vm.getDataset("dsHead").getString("vbillno")); // codes not numbered for BA in 1001
		Dataset items = vm.getDataset("dsTransItem");
		// itemname joins the message code and the label with no separator.
		assertEquals("HRSS-TRN-000072Person class", items.find("itemkey", "oldpk_psncl").getString("itemname"));
		assertEquals("~~0001TRNITEM0000001", items.find("itemkey", "newpk_psncl").getString("pk_trans_item"));
		Dataset appendix = vm.getDataset("dsAppendix");
		// The appendix is prefilled with the probation begin date and the new person class.
		assertEquals("2026-01-01", appendix.getString("dbegingdate"));
		assertEquals("0001PSNCL00000001", appendix.getString("newpk_psncl"));
		// Even with HRSMNEEDAPP set to N, isNeedApprove on the regularisation view answers Y,
		// unlike the resignation view below, where the same change turns it to N.
		exec("update pub_sysinit set value = 'N' where initcode = 'HRSMNEEDAPP'");
		assertEquals("Y", HrssExample.rpc(vm, "isNeedApprove").getString("NEED_APP"));
	}

	@Test
	public void resignationGetsDefaultItemsAndItsApprovalFollowsTheParameter() throws Exception {
		ViewModel vm = HrssExample.open(e001, "nc.bs.hrss.trn.dimission.DimissionApply", "pkSttype=1001STTYPE00000011");
		// The resignation type gives code BK10010002, four default transfer items, and the
		// person's current class in the appendix.
		assertEquals("BK10010002", vm.getDataset("dsHead").getString("vbillno"));
		assertEquals(4, vm.getDataset("dsTransItem").getPossibleRecordCount());
		assertEquals("0001PSNCL00000001", vm.getDataset("dsAppendix").getString("oldpk_psncl"));
		assertEquals("Y", HrssExample.rpc(vm, "isNeedApprove").getString("NEED_APP"));
		exec("update pub_sysinit set value = 'N' where initcode = 'HRSMNEEDAPP'");
		assertEquals("N", HrssExample.rpc(vm, "isNeedApprove").getString("NEED_APP"));
	}

	/**
	 * Takes the message first, calls onDelete with the parameters and expects any Exception with
	 * exactly that message. fail() throws AssertionError, an Error, so it escapes this catch.
	 */
	private static void assertRefused(String message, ViewModel vm, String... params) throws Exception {
		try {
			HrssExample.rpc(vm, "onDelete", params);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Returns column one of the first row, which a count(*) query always yields. Only the
	 * statement and result set are closed; HostDatabase's connection stays open.
	 */
	private static int count(String sql) throws Exception {
		try (Statement st = HostDatabase.getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Runs a statement on HostDatabase's connection, closing only the statement. Tests use it to
	 * change pub_sysinit between two isNeedApprove calls.
	 */
	private static void exec(String sql) throws Exception {
		try (Statement st = HostDatabase.getConnection().createStatement()) {
			st.execute(sql);
		}
	}
}
