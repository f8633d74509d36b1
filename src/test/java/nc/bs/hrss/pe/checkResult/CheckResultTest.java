/*
 * Covers the appraisal result-check page: forced-distribution checks, group distribution shares,
 * approval and its undoing across approval turns, coefficients and grades, notices, and the
 * indicator and gather pages. Before each test the database is reset and M001 is signed in. The
 * open helper always sends document 4 and approver 1001PSN0000002 first, so RPC calls act on that
 * approver's rows. Outcomes are read back with PeDB queries on pe_sco_apr, pe_score and
 * hr_notice_outbox, and some tests first move the data to a state with PeDB.update.
 */
package nc.bs.hrss.pe.checkResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Result check: forced distribution, adjusting, approving and its undoing, coefficients, notices. */
public class CheckResultTest {

	static final String PAGE = "nc.bs.hrss.pe.checkResult.CheckResult";
	static final String DOC4 = "PK_PE_DOC=PEDOC000000000000004";
	/**
	 * M001's session, created again by freshDatabase before every test.
	 */
	private HttpSession manager;

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
		manager = HrssExample.signIn("M001", "1qaz2wsx");
	}

	/**
	 * Builds the parameters with DOC4 and the approver in front of the caller's own, so
	 * open("apr_status=0") sends three parameters. Each call opens a new view model, which is why
	 * tests call open() again after changing the database.
	 */
	private ViewModel open(String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = DOC4;
		all[1] = "pk_approver=1001PSN0000002";
		System.arraycopy(params, 0, all, 2, params.length);
		return HrssExample.open(manager, PAGE, all);
	}

	/**
	 * Reads one column of the pe_sco_apr row with the given key.
	 */
	private static Object apr(String pk, String column) throws Exception {
		return PeDB.value("select " + column + " from pe_sco_apr where pk_pe_scoapr = ?", pk);
	}

	@Test
	public void distributionBreakingTheRuleIsReportedUntilForced() throws Exception {
		// Without force_strict, a broken distribution only asks for confirmation. Once
		// force_strict is Y, the same check lists it under ERROR_DOCS. Forcing the distribution by
		// document then regrades row 2, and the error clears.
		ParameterSet out = HrssExample.rpc(open(), "checkAprGradeByFD");
		assertTrue(out.getString("NEED_CONFIRMED_DOCS").contains("Sales appraisal 2025 H2"));
		PeDB.update("update pe_document set force_strict = 'Y'");
		assertTrue(HrssExample.rpc(open(), "checkAprGradeByFD").getString("ERROR_DOCS").contains("The distribution of Sales appraisal 2025 H2 is not kept:"));
		HrssExample.rpc(open(), "forcedDistribute", "pk_approver=1001PSN0000002", "distType=DIST_TYPE_DOC");
		assertEquals("PEGRDITEM00000000002", apr("PESCOAPR000000000002", "apr_grade"));
		assertNull(HrssExample.rpc(open(), "checkAprGradeByFD").getString("ERROR_DOCS"));
	}

	@Test
	public void groupDistributionCheckedThenItsSharesMustMakeAHundred() throws Exception {
		ViewModel vm = open();
		// validateFD reports 2 examinees for this approver. The group-distribution dataset holds 4
		// rows only after load.
		assertEquals(2, HrssExample.rpc(vm, "validateFD", DOC4).getInt("EXAM_COUNT_OF_APR"));
		HrssExample.load(vm);
		assertEquals(4, vm.getDataset("dsGrpDistInfo").getPossibleRecordCount());
		HrssExample.rpc(vm, "forcedDistribute", "pk_approver=1001PSN0000002", "distType=DIST_TYPE_GRP");
		assertEquals("PEGRDITEM00000000002", apr("PESCOAPR000000000002", "apr_grade"));
		// Setting one share to 30 makes the grouped forced distribution fail. The message is two
		// codes with the group name between them.
		HrssExample.set(vm, "dsGrpDistInfo", "dist_value_scale=30");
		try {
			HrssExample.rpc(vm, "forcedDistribute", "pk_approver=1001PSN0000002", "distType=DIST_TYPE_GRP");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-PE-000230Sales teamHRSS-PE-000628", e.getMessage());
		}
		// Once row 2 has apr_status 3, validateFD refuses with its own code.
		PeDB.update("update pe_sco_apr set apr_status = 3 where pk_pe_scoapr = 'PESCOAPR000000000002'");
		try {
			HrssExample.rpc(open(), "validateFD", DOC4);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-PE-000622", e.getMessage());
		}
	}

	@Test
	public void adjustedResultsApprovedForNextTurnThenUndone() throws Exception {
		// The first approve sets row 1 to status 1. saveTotal then sets result_status 20 on score
		// 5, and a second approve on a new view moves row 1 to 3.
		HrssExample.rpc(open(), "approve", "applyObj=3");
		assertEquals(1, apr("PESCOAPR000000000001", "apr_status"));
		HrssExample.rpc(open(), "saveTotal");
		assertEquals(20, PeDB.value("select result_status from pe_score where pk_pe_score = 'PESCORE0000000000005'"));
		ViewModel vm = open();
		HrssExample.rpc(vm, "approve", "applyObj=3");
		assertEquals(3, apr("PESCOAPR000000000001", "apr_status"));
		HrssExample.rpc(vm, "sendNotice", "APPLY_OBJ=3");
		// sendNotice writes one message per recipient into hr_notice_outbox. Two PE_EVA_COMPLETE
		// rows are expected here.
		String mail = (String) PeDB.value("select content from hr_notice_outbox where email = 'liming@example.com'");
		assertTrue(mail, mail.startsWith("Li Ming: the results of ") && mail.contains("Zhao Lei") && mail.contains("Chen Jing"));
		assertEquals(2L, PeDB.value("select count(*) from hr_notice_outbox where pk_noticeclass = 'PE_EVA_COMPLETE'"));
		try {
			// With apr_status=0, saveTotal is refused. unapprove then puts row 1 back to status 2
			// and sets score 5's apr_turn_next to 1.
			HrssExample.rpc(open("apr_status=0"), "saveTotal");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-PE-000629", e.getMessage());
		}
		HrssExample.rpc(open("apr_status=0"), "unapprove", "applyObj=3");
		assertEquals(2, apr("PESCOAPR000000000001", "apr_status"));
		assertEquals(1, PeDB.value("select apr_turn_next from pe_score where pk_pe_score = 'PESCORE0000000000005'"));
	}

	@Test
	public void nextTurnSeesAndApprovesOnlyOnceThePreviousTurnHasApproved() throws Exception {
		HttpSession liMing = HrssExample.signIn("E001", "1qaz2wsx");
		// E001 is the next-turn approver and sees no rows until M001 has saved and approved. After
		// that, E001 sees 2.
		assertEquals(0, HrssExample.open(liMing, PAGE, DOC4).getDataset("dsScoApr").getPossibleRecordCount());
		HrssExample.rpc(open(), "saveTotal");
		HrssExample.rpc(open(), "approve", "applyObj=3");
		ViewModel vm = HrssExample.open(liMing, PAGE, DOC4);
		assertEquals(2, vm.getDataset("dsScoApr").getPossibleRecordCount());
		HrssExample.rpc(vm, "saveTotal");
		// The next turn's saveTotal stores adj_score 91 and a grade on row 3. intValue is used
		// because the query returns a general Number.
		assertEquals(91, ((Number) PeDB.value("select adj_score from pe_score where pk_pe_score = 'PESCORE0000000000005'")).intValue());
		assertEquals("PEGRDITEM00000000001", apr("PESCOAPR000000000003", "apr_grade"));
		HrssExample.rpc(open("apr_status=0"), "unapprove", "applyObj=3");
		// After M001 unapproves, E001's earlier view model reports the turn error in errMsg
		// instead of throwing.
		assertTrue(HrssExample.rpc(vm, "approve", "applyObj=3").getString("errMsg").contains("HRSS-PE-APR-NOT-CURRENT-TURN"));
	}

	@Test
	public void distributionStatisticsFollowTheDocumentsForcedDistribution() throws Exception {
		String aprs = "PK_SCO_APRS=PESCOAPR000000000001,PESCOAPR000000000002";
		// Flags are, in order: document column, group column, difference columns, and the count in
		// the first grade. The document's default gives [F,F,T,1]. force_dist_way 0 on the
		// document shows the group column. Setting it to 0 on the group as well hides both the
		// group and difference columns.
		ViewModel vm = HrssExample.open(manager, PAGE, DOC4, aprs);
		assertEquals("[false, false, true, 1]", flags(vm));
		PeDB.update("update pe_document set force_dist_way = 0");
		assertEquals("[false, true, true, 1]", flags(vm = HrssExample.open(manager, PAGE, DOC4, aprs)));
		assertEquals("Sales team", vm.getDataset("dsStat").getString("grp_name"));
		PeDB.update("update pe_doc_exagrp set force_dist_way = 0");
		assertEquals("[false, false, false, 1]", flags(HrssExample.open(manager, PAGE, DOC4, aprs)));
	}

	/** The statistics' column flags and the approver's examinees in the first grade. */
	private static String flags(ViewModel vm) {
		return java.util.Arrays.asList(vm.properties().getBoolean("displayDocCol"), vm.properties().getBoolean("displayGrpCol"),
				vm.properties().getBoolean("displayDiffCols"), vm.getDataset("dsStat").getInt("real_value_num")).toString();
	}

	@Test
	public void coefficientAndGradeFromScheme() throws Exception {
		ViewModel vm = open();
		// getCoef looks up the coefficient for a given grade. getCoefAndGrade first grades score
		// 65 under the scheme (C) and then gives that grade's coefficient, 0.8.
		assertEquals(1.2, HrssExample.rpc(vm, "getCoef", "apr_grade=PEGRDITEM00000000001",
				"pk_result_scocoef=PECOEF00000000000001").getDouble("apr_coef"), 1e-9);
		ParameterSet out = HrssExample.rpc(vm, "getCoefAndGrade", "apr_score=65", "pk_result_scogrd=PEGRADE0000000000001",
				"pk_result_scocoef=PECOEF00000000000001");
		assertEquals("C", out.getString("apr_grade_name"));
		assertEquals(0.8, out.getDouble("apr_coef"), 1e-9);
	}

	@Test
	public void approverIndicatorsSummedAndGatheredResultsListed() throws Exception {
		// Saving score 80 on approver row 1 returns the same score with grade B.
		ViewModel vm = HrssExample.open(manager, "nc.bs.hrss.pe.checkResult.IndicatorTable", "PK_PE_SCOAPR=PESCOAPR000000000001");
		HrssExample.set(vm, "dsIndicatorTable", "apr_score=80");
		ParameterSet out = HrssExample.rpc(vm, "saveEvaluation", DOC4, "applyObj=3");
		assertEquals(80, out.getInt("apr_score"));
		assertEquals("B", out.getString("apr_grade_name"));
		// The gather page lists 2 gathered results for this examinee in document 5.
		vm = HrssExample.open(manager, "nc.bs.hrss.pe.checkResult.GatherDetail", "pk_pe_doc=PEDOC000000000000005",
				"pk_examinee=1001PSN0000003");
		assertEquals(2, vm.getDataset("dsGatherDetail").getPossibleRecordCount());
	}
}
