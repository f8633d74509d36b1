/*
 * Exercises the paper-setting and approver-setting pages through HrssExample, signing in as
 * different staff and checking the rows and outbox notices with PeDB. Submit and callback are
 * tested in both directions together with their refusals: a submit is refused while indicator
 * weights are wrong, and a callback is refused before a submit or once a score exists. Other tests
 * cover the allow-setting flag, blank papers numbered per person and period and then deleted, and
 * an approver group whose levels decide who passes or rejects the paper next.
 */
package nc.bs.hrss.pe.paperSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Appraisal paper setting: create, delete, check, submit and recall a paper; its approvers. */
public class PaperSettingTest {

	/**
	 * DOC1 is the document being set up, and EXAPAPER is the examinee's paper link that the first
	 * tests submit and recall.
	 */
	static final String DOC1 = "PEDOC000000000000001", EXAPAPER = "PEEXAPAPER0000000001";

	@Before
	public void freshDatabase() throws Exception {
		// Submits, inserts and updates change shared fixture rows, so every test starts from the
		// reset state.
		HostDatabase.reset();
	}

	/**
	 * Signs the user in, opens the page filtered to documents matching the name fragment, and
	 * calls set on dsExaPaper with no fields before any RPC is made.
	 */
	private static ViewModel open(String user) throws Exception {
		HttpSession s = HrssExample.signIn(user, "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.paperSetting.PaperSetting", "DOC_NAME=appraisal");
		HrssExample.set(vm, "dsExaPaper");
		return vm;
	}

	/**
	 * Unlike the exact match in the other test classes, only containment of the id is checked, and
	 * the full message is shown if it fails.
	 */
	private static void assertRefused(ViewModel vm, String method, String id) throws Exception {
		try {
			HrssExample.rpc(vm, method);
			fail("not refused: " + id);
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(id));
		}
	}

	@Test
	public void submitMailsApproverAndGroupThenRecallReopens() throws Exception {
		ViewModel vm = open("E002");
		// A callback before any submit is refused, so recall needs a submitted paper.
		assertRefused(vm, "callback", "HRSS-PE-000117");
		HrssExample.rpc(vm, "submit");
		assertEquals("Y", PeDB.value("select pap_definish from pe_doc_paper where pk_pe_paper = 'PEPAPER0000000000001'"));
		assertEquals("1001PSN0000002", PeDB.value("select pk_curr_apr from pe_exa_paper where pk_pe_exapaper = ?", EXAPAPER));
		// The submit also marks a second paper link as finished, so one submit closes the setting
		// for more than its own row.
		assertEquals("Y", PeDB.value("select rel_definish from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000003'"));
		assertTrue(((String) PeDB.value("select content from hr_notice_outbox where email = 'wangfang@example.com'"))
				.startsWith("Wang Fang: Zhao Lei submitted the paper of Sales appraisal 2026 H2 (2026 second half)"));
		// A second submit of the same paper is refused with a different id from the one refusing
		// an early recall.
		assertRefused(vm, "submit", "HRSS-PE-000116");
		HrssExample.rpc(vm, "callback");
		// The callback reopens both links that the submit closed.
		assertEquals("N", PeDB.value("select rel_definish from pe_exa_paper where pk_pe_exapaper = ?", EXAPAPER));
		assertEquals("N", PeDB.value("select rel_definish from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000003'"));
	}

	@Test
	public void submitRefusedWhileWeightsWrongAndRecallOnceScored() throws Exception {
		ViewModel vm = open("E002");
		// The weight is changed on every indicator row, so the submit check fails on the weights
		// and not on anything else.
		PeDB.update("update pe_exa_eva_indi set eva_weight = 0.5");
		assertRefused(vm, "submit", "HRSS-PE-000640");
		PeDB.update("update pe_exa_eva_indi set eva_weight = 1");
		HrssExample.rpc(vm, "submit");
		// A pe_score row for the examinee is enough to block recall, even though the row has no
		// score value.
		PeDB.update("insert into pe_score (pk_pe_score, pk_pe_doc, pk_examinee, adjust_flag) values ('S', ?, '1001PSN0000003', 0)", DOC1);
		assertRefused(vm, "callback", "HRSS-PE-000663");
	}

	@Test
	public void allowSetPaperFollowsParameterAndDocumentStatus() throws Exception {
		ViewModel vm = open("E002");
		// The same call gives Y for DOC1 and N for the second document and its paper link.
		assertEquals("Y", HrssExample.rpc(vm, "getIsAllowSetPaper", "PK_PE_DOC=" + DOC1, "PK_PE_EXAPAPER=" + EXAPAPER)
				.getString("IS_ALLOW_SET_PAPER"));
		assertEquals("N", HrssExample.rpc(vm, "getIsAllowSetPaper", "PK_PE_DOC=PEDOC000000000000002",
				"PK_PE_EXAPAPER=PEEXAPAPER0000000004").getString("IS_ALLOW_SET_PAPER"));
		List<?> buttons = (List<?>) vm.properties().getValue("buttons");
		assertTrue(buttons.stream().anyMatch(b -> "onCreatePaper".equals(((ButtonVO) b).getMethod())));
	}

	@Test
	public void createBlankPapersNumberedPerPersonAndPeriodThenDelete() throws Exception {
		ViewModel vm = open("E003");
		// An APR_STATUS of -1 is what this examinee's paper link holds before any paper is
		// created.
		assertEquals(-1, vm.getDataset("dsExaPaper").getInt("APR_STATUS"));
		HrssExample.set(vm, "dsPaperCreateInfo", "CREATE_WAY=1");
		HrssExample.rpc(vm, "createPaper");
		HrssExample.rpc(vm, "createPaper");
		// Two createPaper calls give consecutive suffixes 01 and 02 under the user's code and
		// period. count(*) comes back as a Long, hence 2L.
		assertEquals(2L, PeDB.value("select count(*) from pe_paper where pap_code in ('E003-2026H2-01', 'E003-2026H2-02')"));
		assertEquals("Chen Jing 2026 second half 01", PeDB.value("select pap_name from pe_paper where pap_code = 'E003-2026H2-01'"));
		String paper = (String) PeDB.value("select pk_pe_paper from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'");
		// The second blank paper is the one linked to exapaper 0000000002.
		assertEquals(paper, PeDB.value("select pk_pe_paper from pe_paper where pap_code = 'E003-2026H2-02'"));
		HrssExample.rpc(vm, "deletePaper", "PK_PE_EXAPAPER=PEEXAPAPER0000000002", "PK_PE_PAPER=" + paper);
		assertEquals(null, PeDB.value("select pk_pe_paper from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'"));
		// Deleting clears the link's pk_pe_paper and removes the paper's pe_doc_paper rows.
		assertEquals(0L, PeDB.value("select count(*) from pe_doc_paper where pk_pe_paper = ?", paper));
	}

	@Test
	public void approverSettingPutsPaperIntoApprovalByItsLevels() throws Exception {
		HttpSession s = HrssExample.signIn("E003", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.paperSetting.ApproverSetting", "PK_PE_EXAPAPER=PEEXAPAPER0000000002");
		HrssExample.set(vm, "dsAprGroup", "PK_PE_APRGROUP=G2", "APRGROUP_NAME=Mine");
		HrssExample.set(vm, "dsApprover", "PK_PE_APPROVER=A2", "APR_LEVEL=1", "PK_SPE_APPROVER=1001PSN0000002",
				"PK_PSNBASDOC=0001PSNBAS00002");
		// Level 1 and level 2 approvers go into group G2, so a level-1 pass hands the paper on to
		// the level-2 approver.
		HrssExample.insert(vm, "dsApprover", "APR_LEVEL=2", "PK_SPE_APPROVER=1001PSN0000001", "PK_PSNBASDOC=0001PSNBAS00001");
		HrssExample.rpc(vm, "save");
		assertEquals("G2", PeDB.value("select pk_rel_apr from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'"));
		assertEquals("G2", PeDB.value("select pk_pe_aprgroup from pe_approver where pk_pe_approver = 'A2'"));
		HrssExample.rpc(open("E003"), "submit");
		HttpSession m = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.rpc(HrssExample.open(m, "nc.bs.hrss.pe.settingApprove.SettingApprove", "apprState=0"), "doApprovePass");
		// After the first-level pass, apr_status reads 2.
		assertEquals(2, PeDB.value("select apr_status from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'"));
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.pe.settingApprove.SettingApprove", "apprState=0");
		HrssExample.set(vm, "dsApprove", "apr_desc=Targets");
		// The second-level approver signs in separately and rejects the paper with a note, which
		// is stored on the paper and sent in the returned notice.
		HrssExample.rpc(vm, "doApproveReject");
		assertEquals("Targets", PeDB.value("select apr_desc from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000002'"));
		assertTrue(((String) PeDB.value("select content from hr_notice_outbox where email = 'chenjing@example.com'"))
				.contains("Li Ming returned your paper of Sales appraisal 2026 H2 (2026 second half): Targets"));
	}
}
