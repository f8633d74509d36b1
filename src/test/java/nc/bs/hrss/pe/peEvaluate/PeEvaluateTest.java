/*
 * Runs the evaluator's list page for the second document, checking row counts, the mark_status and
 * result_status values the RPCs leave, and the notices placed in hr_notice_outbox. The tests cover
 * what the list shows and how a filter changes it, batch scoring with its score-limit check, a
 * submit that reports unscored rows instead of failing, recall, returning work to the evaluator of
 * the turn before, and the score and grade lookups by actual value, formula, score and rule.
 */
package nc.bs.hrss.pe.peEvaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The evaluator's list: batch evaluation, submit, recall, return to the turn before, scores. */
public class PeEvaluateTest {

	static final String PAGE = "nc.bs.hrss.pe.peEvaluate.PeEvaluate";
	static final String DOC2 = "PEDOC000000000000002";

	/**
	 * Every test acts as the manager signed in by freshDatabase.
	 */
	private HttpSession session;

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
		session = HrssExample.signIn("M001", "1qaz2wsx");
	}

	/**
	 * Puts pk_pe_doc=DOC2 in front of the caller's parameters. With no arguments, all has one
	 * element; with mark_status=2 it has two. The query condition is then set to apply_obj=3 for
	 * the same document.
	 */
	private ViewModel open(String... params) throws Exception {
		String[] all = new String[params.length + 1];
		all[0] = "pk_pe_doc=" + DOC2;
		System.arraycopy(params, 0, all, 1, params.length);
		ViewModel vm = HrssExample.open(session, PAGE, all);
		HrssExample.set(vm, "dsQueryCondition", "apply_obj=3", "pk_pe_doc=" + DOC2);
		return vm;
	}

	/**
	 * Reads the mark status of one evaluation row by its key.
	 */
	private static Object status(String scoEva) throws Exception {
		return PeDB.value("select mark_status from pe_sco_eva where pk_pe_scoeva = ?", scoEva);
	}

	@Test
	public void listShowsOpenEvaluationsOfCurrentTurnWithDocumentState() throws Exception {
		ViewModel vm = open();
		Dataset list = vm.getDataset("dsScoEva");
		assertEquals(2, list.getPossibleRecordCount());
		assertEquals("Chen Jing", list.getString("psnname"));
		assertEquals(2, list.getInt("former_turn_status"));
		assertFalse(vm.getDataset("dsDoc").getBoolean("IS_EXPIRED"));
		// With the mark_status=2 filter no rows are shown, because before any action the open rows
		// are not in that status.
		assertEquals(0, open("mark_status=2").getDataset("dsScoEva").getPossibleRecordCount());
	}

	@Test
	public void batchEvaluationChecksLimitsThenScoresEveryEvaluation() throws Exception {
		// batchEvaluate runs on a throwaway view, and a fresh view then shows the two indicators
		// to score.
		HrssExample.rpc(open(), "batchEvaluate");
		ViewModel vm = open();
		assertEquals(2, vm.getDataset("dsIndicatorTable").getPossibleRecordCount());
		HrssExample.set(vm, "dsIndicatorTable", "ori_score=95");
		try {
			HrssExample.rpc(vm, "saveBatchEva");
			fail();
		} catch (BusinessException e) {
			// A score of 95 without a remark breaks the limit check, and no evaluation is saved.
			assertTrue(e.getMessage().startsWith("Sales volume: the score 95 is above 90 or below 60 and has no remark."));
		}
		HrssExample.set(vm, "dsIndicatorTable", "ori_score=70");
		HrssExample.rpc(vm, "saveBatchEva");
		// A score of 70 is accepted with grade C, and the evaluation moves to mark status 2.
		assertEquals("C", PeDB.value("select ori_grade_name from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000001'"));
		assertEquals(2, status("PESCOEVA000000000001"));
		// Once scored, the indicator table of a reopened list is empty.
		assertEquals(0, open().getDataset("dsIndicatorTable").getPossibleRecordCount());
	}

	@Test
	public void submitSkipsUnscoredThenRecallReopens() throws Exception {
		ViewModel vm = open();
		// The submit does not throw. Unscored examinees come back line by line in returnMsg, and
		// the scored evaluation moves to mark status 3.
		assertEquals("Zhao Lei: not scored.\n", HrssExample.rpc(vm, "submit").getString("returnMsg"));
		assertEquals(3, status("PESCOEVA000000000002"));
		assertEquals(2, PeDB.value("select result_status from pe_score where pk_pe_score = 'PESCORE0000000000002'"));
		assertEquals("chenjing@example.com", PeDB.value("select email from hr_notice_outbox where pk_noticeclass = 'PE_EVA_COMMIT'"));
		// Recall runs from the list filtered to mark_status=2.
		HrssExample.rpc(open("mark_status=2"), "callback");
		assertEquals(2, status("PESCOEVA000000000002"));
	}

	@Test
	public void submitRefusedOnceScoreIsChecked() throws Exception {
		// Every pe_score row is set to 3, so the submit only reports the rows it skipped and
		// leaves their mark status at 2.
		PeDB.update("update pe_score set result_status = 3");
		ViewModel vm = open();
		assertTrue(HrssExample.rpc(vm, "submit").getString("returnMsg").contains("Zhao Lei: the result is RESULT_STATUS_3, not submitted."));
		assertEquals(2, status("PESCOEVA000000000002"));
	}

	@Test
	public void returnGoesToSubmittedEvaluatorOfTurnBefore() throws Exception {
		ViewModel vm = open();
		HrssExample.rpc(vm, "doEvaluateReturn", "applyObj=3");
		// The evaluation of the turn before goes back to mark status 1 and loses its score, and
		// its evaluator is sent a notice.
		assertEquals(1, status("PESCOEVA000000000003"));
		assertEquals(null, PeDB.value("select ori_score from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000003'"));
		assertEquals("liming@example.com", PeDB.value("select email from hr_notice_outbox"));
		Dataset list = vm.getDataset("dsScoEva");
		list.setCurrent(list.find("pk_pe_scoeva", "PESCOEVA000000000001"));
		try {
			HrssExample.rpc(vm, "doEvaluateReturn", "applyObj=3");
			fail();
		} catch (BusinessException e) {
			// A second return from a different current row is refused with this exact id.
			assertEquals("HRSS-PE-000669", e.getMessage());
		}
	}

	@Test
	public void scoresByActualValueFormulaGradeAndRule() throws Exception {
		ViewModel vm = open();
		String grade = "pk_sco_grade=PEGRADE0000000000001";
		// Rule 1 maps an actual value of 100 to grade B.
		assertEquals("B", HrssExample.rpc(vm, "getScoreGradeByActualValue", "rule_type=1",
				"pk_sco_rule=PERULE00000000000001", "value_actual=100", grade).getString("ORI_GRADE_NAME"));
		assertEquals("A", HrssExample.rpc(vm, "getScoreGradeByFormulaScore", "pk_sco_rule=PERULE00000000000002",
				"value_actual=95", "value_middle=100", grade).getString("ORI_GRADE_NAME"));
		assertEquals("D", HrssExample.rpc(vm, "getGradeByScore", "ORI_SCORE=50", "PK_SCO_GRADE=PEGRADE0000000000001")
				.getString("ORI_GRADE_NAME"));
		// getScoreByGrade turns an ORI_SCORE of 70 into 60 under rule PERULE00000000000001.
		assertEquals(60, HrssExample.rpc(vm, "getScoreByGrade", "ORI_SCORE=70", "PK_SCO_RULE=PERULE00000000000001")
				.getInt("ORI_SCORE"));
	}
}
