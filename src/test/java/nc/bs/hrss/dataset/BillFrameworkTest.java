/*
 * Checks jobs built on the shared bill framework, each against a freshly reset database. New keys
 * on insert and copy, saves that turn into updates on a second save, and rollback of refused
 * requests are verified by counting rows with SQL after driving the views through HrssExample. It
 * also covers approval and callback from a list, approval of training requirements by submit and
 * approve actions, and the names and methods of page buttons.
 */
package nc.bs.hrss.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.List;

import nc.itf.hr.trm.pub.TrmStore;
import nc.jdbc.framework.HostDatabase;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/**
 * Jobs resting on the shared bill framework: new keys on insert, one transaction per request, the
 * saved keys on the page, new rows of SQL datasets, approval actions from a list, button names,
 * and the approval of training requirements.
 */
public class BillFrameworkTest {

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * Signs in afresh with the shared test password for each call, so every view opened this way
	 * has its own session.
	 */
	private static ViewModel open(String user, String view, String... params) throws Exception {
		return HrssExample.open(HrssExample.signIn(user, "1qaz2wsx"), view, params);
	}

	private static int count(String sql, Object... values) throws Exception {
		// TrmStore.value returns an Object, and the Number cast accepts whatever numeric type the
		// database gives for count or bill_stat.
		return ((Number) TrmStore.value(sql, values)).intValue();
	}

	/**
	 * Unlike Runnable, this lets a lambda throw checked exceptions from HrssExample calls.
	 */
	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Passes only when the step throws a BusinessException with exactly this message. fail raises
	 * an AssertionError, which the catch does not take, so a step that succeeds still fails the
	 * test.
	 */
	private static void assertRefused(Step step, String message) throws Exception {
		try {
			step.run();
			fail();
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Order matters: initInfo must carry the plan key before onNew, and the body name is set only
	 * after onNew has created the new bill. The view is returned unsaved.
	 */
	private static ViewModel newRequirement() throws Exception {
		ViewModel vm = open("E001", "nc.bs.hrss.trm.require.PsnRequire");
		HrssExample.set(vm, "initInfo", "pk_trm_req=1001TRMPLAN000000001");
		HrssExample.rpc(vm, "onNew");
		HrssExample.set(vm, "dsBody", "trm_act_name=Negotiation");
		return vm;
	}

	@Test
	public void papersFromAHistoryPaperAndFromTheDocumentAreNewCopies() throws Exception {
		// The database is not reset between the two ways, so the counts must stay at 2 on the
		// second pass as well. Each pass must also produce a paper key other than
		// PEPAPER0000000000001.
		for (String way : new String[] { "CREATE_WAY=2,PK_PE_EXAPAPER=PEEXAPAPER0000000001",
				"CREATE_WAY=3,PK_PE_DOCPAP=PEDOCPAP000000000001" }) {
			ViewModel vm = open("E003", "nc.bs.hrss.pe.paperSetting.PaperSetting", "DOC_NAME=appraisal");
			HrssExample.set(vm, "dsExaPaper");
			HrssExample.set(vm, "dsPaperCreateInfo", way.split(","));
			HrssExample.rpc(vm, "createPaper");
			Object paper = TrmStore.value("select pk_pe_paper from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'");
			assertNotEquals("PEPAPER0000000000001", paper);
			assertEquals(2, count("select count(*) from pe_pap_indi where pk_pe_paper = ?", paper));
			assertEquals(2, count("select count(*) from pe_exa_eva_indi i join pe_exa_eva e on e.pk_pe_exaeva = i.pk_pe_exaeva"
					+ " where e.pk_pe_exapaper = 'PEEXAPAPER0000000002' and e.pk_evaluationer = '1001PSN0000002'"));
		}
	}

	@Test
	public void aCopiedLeaveBillIsSavedAndSavedAgainAsANewBill() throws Exception {
		// state=copy opens the existing leave bill as an unsaved copy, and the first submit
		// inserts it.
		ViewModel vm = open("E001", "nc.bs.hrss.ta.lm.LeaveApplyBill", "state=copy", "pkBill=1001LEAVEH0000001");
		HrssExample.set(vm, "dsBody", "planbeginday=2026-12-16", "planendday=2026-12-16");
		HrssExample.submit(vm);
		HrssExample.set(vm, "dsBody", "leavenote=Again");
		// The second submit must update the copy just saved rather than insert again. So exactly
		// one bill B610010002 has the new note, and the source B610010001 keeps its own dates and
		// note.
		HrssExample.submit(vm);
		assertEquals(1, count("select count(*) from tbm_leaveb b join tbm_leaveh h on h.pk_leave_h = b.pk_leave_h"
				+ " where h.leaveid = 'B610010002' and b.planbeginday = '2026-12-16' and b.leavenote = 'Again'"));
		assertEquals(1, count("select count(*) from tbm_leaveb b join tbm_leaveh h on h.pk_leave_h = b.pk_leave_h"
				+ " where h.leaveid = 'B610010001' and b.planbeginday = '2026-12-21' and b.leavenote = 'Family visit'"));
	}

	@Test
	public void aRefusedUpdateLeavesTheDatabaseAsItWas() throws Exception {
		ViewModel vm = open("E002", "nc.bs.hrss.ta.apply.TimeCheckApproveBill", "pk_billtype=B6", "pkBill=1001LEAVEH0000001");
		HrssExample.set(vm, "dsBody", "ifapprove=N");
		// The approve submit is refused, and the body row must still read Y, so nothing changed
		// within the request survives.
		assertRefused(() -> HrssExample.submit(vm, "pfAction=approve"), "HRSS-PF-000004");
		assertEquals(1, count("select count(*) from tbm_leaveb where pk_leave_h = '1001LEAVEH0000001' and ifapprove = 'Y'"));
	}

	@Test
	public void aRefusedRpcLeavesTheDatabaseAsItWas() throws Exception {
		ViewModel vm = open("E002", "nc.bs.hrss.trm.require.PsnRequire", "pkBill=1001TRMREQ0000000002");
		// The refused delete must also leave the BG bill-code counter at 1.
		assertRefused(() -> HrssExample.rpc(vm, "doDelete"), "HRSS-TRM-000236");
		assertEquals(1, count("select lastno from pub_billcode where billtype = 'BG'"));
	}

	@Test
	public void aNewRequirementIsSavedAgainAndDeletedOnItsPage() throws Exception {
		ViewModel vm = newRequirement();
		// The first save inserts the new bill. The second save must update it, leaving one detail
		// row named Pricing.
		HrssExample.rpc(vm, "doSave");
		HrssExample.set(vm, "dsBody", "trm_act_name=Pricing");
		HrssExample.rpc(vm, "doSave");
		assertEquals(1, count("select count(*) from trm_dept_req_dt where trm_act_name = 'Pricing'"));
		HrssExample.rpc(vm, "doDelete");
		// After the delete the table is back to the 3 requirement rows the database starts with.
		assertEquals(3, count("select count(*) from trm_dept_req"));
	}

	@Test
	public void aRequirementSavedAndSubmittedInOneIsKeptAndApprovedByTheCheckman() throws Exception {
		ViewModel vm = newRequirement();
		// Save and submit in one RPC must keep the bill, since a key is then read from initInfo
		// for the approver.
		assertEquals(3, HrssExample.rpc(vm, "doSave", "pfAction=submit").getInt("approveStatus"));
		String pk = vm.getDataset("initInfo").getString("pk_trm_dept_req");
		assertRefused(() -> HrssExample.rpc(vm, "doDelete"), "HRSS-TRM-000236");
		// The checkman M001 opens the kept bill by its new key and approves it.
		ViewModel approve = open("M001", "nc.bs.hrss.trm.require.PsnRequireApprove", "pkBill=" + pk);
		assertEquals(1, HrssExample.submit(approve, "pfAction=approve").getInt("approveStatus"));
		assertEquals(1, count("select bill_stat from trm_dept_req where pk_trm_dept_req = ?", pk));
	}

	@Test
	public void aDepartmentRequirementIsSubmittedApprovedAndKept() throws Exception {
		ViewModel vm = open("M001", "nc.bs.hrss.trm.require.DeptRequire", "pkBill=1001TRMREQ0000000001");
		// Submit and approve run in turn on the same view and return 3 and then 1, and afterwards
		// delete is refused.
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit").getInt("approveStatus"));
		assertEquals(1, HrssExample.submit(vm, "pfAction=approve").getInt("approveStatus"));
		assertRefused(() -> HrssExample.rpc(vm, "doDelete"), "HRSS-TRM-000236");
		assertEquals(1, count("select bill_stat from trm_dept_req where pk_trm_dept_req = '1001TRMREQ0000000001'"));
	}

	@Test
	public void newRowsOfSqlDatasetsAreSavedWithAKey() throws Exception {
		ViewModel vm = open("E003", "nc.bs.hrss.pe.psnPeSummary.PsnPeSummary");
		HrssExample.set(vm, "dsSummary", "sumup_content=Done");
		HrssExample.rpc(vm, "onSave");
		HrssExample.rpc(vm, "onSubmit");
		// The saved summary row must exist with its content and a finish time, which onSubmit
		// filled after onSave.
		assertEquals(1, count("select count(*) from pe_com_sumup where pk_examinee = '1001PSN0000004'"
				+ " and sumup_content = 'Done' and sumup_definish_time is not null"));
		vm = open("M001", "nc.bs.hrss.admin.InfoSetManage", "setClass=00000000000000000003");
		HrssExample.set(vm, "dsHrssSets", "DISP_NAME=Languages", "SET_TYPE=S", "SET_CLASS=00000000000000000003");
		// A new row of the info-set dataset must be saved with the signed-in user's corp 1001.
		HrssExample.rpc(vm, "saveInfoSet");
		assertEquals(1, count("select count(*) from hrss_sets where disp_name = 'Languages' and pk_corp = '1001'"));
	}

	@Test
	public void theListCallsBackAndSubmitsItsCurrentBillAndKeepsIt() throws Exception {
		ViewModel vm = open("E001", "nc.bs.hrss.ta.apply.TimeCheckApplyList");
		// The list's current record is the overtime bill, and the actions below work on it by bill
		// type B4.
		assertEquals("1001OVERTH0000001", vm.getDataset("dsApplies").getString("PK_APPLY"));
		assertEquals(8, HrssExample.submit(vm, "pfAction=callback", "billType=B4").getInt("approveStatus"));
		assertEquals(3, HrssExample.submit(vm, "pfAction=submit", "billType=B4").getInt("approveStatus"));
		// The submit must persist status 3 on the bill and leave one workflow note for it.
		assertEquals(3, count("select approvestatus from tbm_overtimeh where pk_overtime_h = '1001OVERTH0000001'"));
		assertEquals(1, count("select count(*) from pub_workflownote where billid = '1001OVERTH0000001'"));
	}

	@Test
	public void trainingAppraisalAndBaseButtonsCarryTheirNamesAndMethods() throws Exception {
		// One button from a training page is checked, then two from the appraisal page, including
		// one with the framework's base search method.
		assertButton(open("M001", "nc.bs.hrss.trm.activity.TrmActApproveStatus", "trmActPk=1001TRMACT0000000001"),
				"select_all", "全选", "onSelectAll");
		ViewModel vm = open("E003", "nc.bs.hrss.pe.paperSetting.PaperSetting", "DOC_NAME=appraisal");
		assertButton(vm, "createPaper", "创建", "onCreatePaper");
		assertButton(vm, "search", "search", "onSearch");
	}

	/**
	 * Looks up the first button with this code in the view's buttons property, then checks its
	 * name and method. If no button matches, fail reports the code.
	 */
	private static void assertButton(ViewModel vm, String code, String name, String method) {
		for (Object o : (List<?>) vm.properties().getValue("buttons")) {
			ButtonVO b = (ButtonVO) o;
			if (code.equals(b.getButtonCode())) {
				assertEquals(name, b.getButtonName());
				assertEquals(method, b.getMethod());
				return;
			}
		}
		fail(code);
	}
}
