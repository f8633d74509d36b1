/*
 * Checks the approval page on a paper that every test receives already submitted. A pass hands the
 * paper to the next level, and unapprove takes it back. An approver who is not the paper's last
 * approver is refused through resultMsg, while a reject returns the paper with the note in its
 * notice. A pass whose paper checks fail leaves the paper as it was.
 */
package nc.bs.hrss.pe.settingApprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Approval of submitted papers by the approver group's levels: pass, unapprove, reject. */
public class SettingApproveTest {

	static final String PAGE = "nc.bs.hrss.pe.settingApprove.SettingApprove";
	private HttpSession manager;

	@Before
	public void submittedPaper() throws Exception {
		HostDatabase.reset();
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.pe.paperSetting.PaperSetting",
				"DOC_NAME=appraisal");
		HrssExample.set(vm, "dsExaPaper");
		HrssExample.rpc(vm, "submit");
		manager = HrssExample.signIn("M001", "1qaz2wsx");
	}

	/**
	 * The column name is pasted into the SQL text, so only literal column names belong here. The
	 * row read is always PEEXAPAPER0000000001.
	 */
	private static Object paper(String column) throws Exception {
		return PeDB.value("select " + column + " from pe_exa_paper where pk_pe_exapaper = 'PEEXAPAPER0000000001'");
	}

	@Test
	public void passGoesToNextLevelAndUnapproveTakesItBack() throws Exception {
		// apprState=0 lists the papers awaiting the manager, which is one after the setup submit.
		ViewModel vm = HrssExample.open(manager, PAGE, "apprState=0");
		assertEquals(1, vm.getDataset("dsPsnList").getPossibleRecordCount());
		HrssExample.rpc(vm, "doApprovePass");
		assertEquals(2, paper("apr_status"));
		assertEquals("1001PSN0000001", paper("pk_curr_apr"));
		assertEquals("liming@example.com", PeDB.value("select max(email) from hr_notice_outbox where email like 'li%'"));
		// After the pass, the manager's pending list is empty.
		assertEquals(0, HrssExample.open(manager, PAGE, "apprState=0").getDataset("dsPsnList").getPossibleRecordCount());
		// Unapprove uses the earlier view and puts the paper back to the first-level approver with
		// status 1.
		HrssExample.rpc(vm, "doUnApprove");
		assertEquals("1001PSN0000002", paper("pk_curr_apr"));
		assertEquals(1, paper("apr_status"));
	}

	@Test
	public void unapproveByOtherRefusedAndRejectReturnsPaperWithNote() throws Exception {
		ViewModel vm = HrssExample.open(manager, PAGE, "apprState=-1");
		assertEquals("PEPAPER0000000000001", vm.getDataset("dsPsnList").find("pk_pe_exapaper", "PEEXAPAPER0000000005")
				.getString("pk_pe_paper")); // Chen Jing's paper comes from her group
		// This refusal comes back as text in resultMsg, not as an exception.
		assertTrue(HrssExample.rpc(vm, "doUnApprove").getString("resultMsg").contains("Zhao Lei: you are not the paper's last approver."));
		HrssExample.set(vm, "dsApprove", "apr_desc=Add a team goal");
		HrssExample.rpc(vm, "doApproveReject");
		// The reject sets apr_status to 3 and rel_definish to N.
		assertEquals(3, paper("apr_status"));
		assertEquals("N", paper("rel_definish"));
		assertTrue(((String) PeDB.value("select content from hr_notice_outbox where email = 'zhaolei@example.com'"))
				.startsWith("Zhao Lei: Wang Fang returned your paper of Sales appraisal 2026 H2 (2026 second half): Add a team goal"));
	}

	@Test
	public void passRefusedWhenPaperChecksFail() throws Exception {
		// Paper checks run again at approval time, so weights changed after the submit make the
		// pass report HRSS-PE-000640 for the examinee.
		PeDB.update("update pe_exa_eva_indi set eva_weight = 0.5");
		ViewModel vm = HrssExample.open(manager, PAGE, "apprState=0");
		String msg = HrssExample.rpc(vm, "doApprovePass").getString("resultMsg");
		assertTrue(msg, msg.contains("Zhao Lei: HRSS-PE-000640"));
		assertEquals(1, paper("apr_status"));
	}
}
