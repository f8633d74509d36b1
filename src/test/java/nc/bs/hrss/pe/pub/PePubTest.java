/*
 * Covers the shared appraisal pages and HrssPeUtils: indicator setting and its save checks, the
 * Excel export of weights, detail pages that read a score's data, saving an evaluation, score and
 * grade lookups, turn-result rejects with notices, and the static paper checks and
 * dynamic-evaluator lookup. UI tests drive pages through HrssExample, and the utility tests call
 * HrssPeUtils directly after setting up a request for a signed-in session. The database is reset
 * before each test.
 */
package nc.bs.hrss.pe.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpSession;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pe.pe_004_01.EvaClassPsnVO;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Indicator setting, export, scoring, turn results and the shared appraisal rules (pe.pub). */
public class PePubTest {

	/**
	 * DOC1 is a document being set up and DOC2 one being scored. E002 holds the examinee's person
	 * key.
	 */
	static final String DOC1 = "PEDOC000000000000001", DOC2 = "PEDOC000000000000002";
	static final String EXAPAPER = "PEEXAPAPER0000000001", E002 = "1001PSN0000003";

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * Forwards its varargs to PeDB.value so the SQL can take ? arguments.
	 */
	static Object value(String sql, Object... args) throws Exception {
		return PeDB.value(sql, args);
	}

	/**
	 * The message must start with the id. This lets tests check an id together with its text, as
	 * in HRSS-PE-000640 followed by an indicator and its weight.
	 */
	static void assertRefused(String id, ThrowingRunnable r) throws Exception {
		try {
			r.run();
			fail("not refused: " + id);
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(id));
		}
	}

	/**
	 * Runnable cannot throw checked exceptions, so the lambdas given to assertRefused use this
	 * interface instead.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	/**
	 * Opens indicator setting for the examinee's paper link on DOC1, with the document, paper and
	 * paper link passed as page parameters.
	 */
	private ViewModel openIndiSetting() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		return HrssExample.open(s, "nc.bs.hrss.pe.pub.IndiSetting", "PK_PE_DOC=" + DOC1,
				"PK_PE_PAPER=PEPAPER0000000000001", "PK_PE_EXAPAPER=" + EXAPAPER, "PK_EXAMINEE=" + E002);
	}

	@Test
	public void indiSettingSavesEvaluatorWeightsValuesAndParent() throws Exception {
		ViewModel vm = openIndiSetting();
		Dataset defVal = vm.getDataset("dsEvaTurnDefVal");
		defVal.moveFirst();
		assertEquals("Wang Fang", defVal.getString("EVA_NAME_DEF_VAL"));
		HrssExample.set(vm, "dsPapIndi", "PK_EVA1=1001PSN0000002", "EVA_WEIGHT1=100");
		// Giving evaluator 1 a weight of 100 is saved as 1 on each of the link's two
		// evaluator-indicator rows, so a percent entry is stored as a fraction.
		HrssExample.rpc(vm, "saveIndi", "PK_PE_EXAPAPER=" + EXAPAPER);
		assertEquals(2L, value("select count(*) from pe_exa_eva_indi i join pe_exa_eva e on e.pk_pe_exaeva = i.pk_pe_exaeva"
				+ " where e.pk_pe_exapaper = ? and i.eva_weight = 1", EXAPAPER));
		assertEquals(0, new java.math.BigDecimal("1").compareTo((java.math.BigDecimal) value(
				"select act_weight from pe_pap_indi where indi_type = 1 and pk_indi_child = 'PEINDI00000000000000'")));
		// The save also leaves three pe_exa_value rows for the paper link.
		assertEquals(3L, value("select count(*) from pe_exa_value where pk_pe_exapaper = ?", EXAPAPER));
		// PARENT_LIST joins the indicator's ancestor names with commas.
		assertEquals("Results,Sales volume", HrssExample.rpc(vm, "getParentList", "PK_PE_INDI=PEINDI00000000000001")
				.getString("PARENT_LIST"));
	}

	@Test
	public void saveIndiRefusedOutsideSettingOrUncommittedGroup() throws Exception {
		ViewModel vm = openIndiSetting();
		// The group status check comes first. Once the document status also changes, the refusal
		// id changes too.
		PeDB.update("update pe_doc_exagrp set grp_status = 1 where pk_pe_doc = ?", DOC1);
		assertRefused("HRSS-PE-000646", () -> HrssExample.rpc(vm, "saveIndi", "PK_PE_EXAPAPER=" + EXAPAPER));
		PeDB.update("update pe_document set doc_status = 4 where pk_pe_doc = ?", DOC1);
		assertRefused("HRSS-PE-000644", () -> HrssExample.rpc(vm, "saveIndi", "PK_PE_EXAPAPER=" + EXAPAPER));
	}

	@Test
	public void exportWritesWeightsAsPercentWithTotalAndMergedGroups() throws Exception {
		HttpSession s = HrssExample.signIn("E002", "1qaz2wsx");
		// The export goes through the report controller with weightStyle=1, using the
		// indicator-detail view and dataset for score PESCORE0000000000001.
		byte[] xls = HrssExample.action(s, "com.bstek.dorado.report.excel.ExcelReportController.doExport",
				"view=nc.bs.hrss.pe.pub.IndicatorDetail", "dataset=dsIndicatorTable",
				"listener=nc.bs.hrss.pe.pub.IndiSettingExprot2Excel", "PK_PE_SCORE=PESCORE0000000000001",
				"PK_PE_DOC=" + DOC2, "pk_pe_doc=" + DOC2, "weightStyle=1").getContentAsByteArray();
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(xls)).getSheet(0);
		assertEquals("Sales volume", sheet.getCell(1, 1).getContents());
		// jxl's getCell takes the column and then the row, so this is the first indicator's
		// weight: 0.6 stored, but shown as a percent.
		assertEquals(0.6, ((NumberCell) sheet.getCell(2, 1)).getValue(), 1e-9);
		// Cell (2, 3) holds 1.0, the total weight of all indicators.
		assertEquals(1.0, ((NumberCell) sheet.getCell(2, 3)).getValue(), 1e-9);
		assertTrue(sheet.getCell(2, 1).getContents().endsWith("%"));
		// The second merged range runs from row 1 to row 2, so one group is merged over two
		// indicator rows.
		assertEquals(1, sheet.getMergedCells()[1].getTopLeft().getRow());
		assertEquals(2, sheet.getMergedCells()[1].getBottomRight().getRow());
	}

	@Test
	public void detailPagesShowPaperFromScoreNotesExtrasAndIndicatorScores() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.IndicatorDetail", "PK_PE_SCORE=PESCORE0000000000001",
				"PK_PE_DOC=" + DOC2);
		assertEquals(2, vm.getDataset("dsIndicatorTable").getPossibleRecordCount());
		// The weight is shown as 60 here, while the export holds 0.6 for the same indicator.
		assertEquals(60, vm.getDataset("dsIndicatorTable").getInt("indi_weight"));
		vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.ApproveNote", "wfn_busi_pk=" + EXAPAPER);
		assertEquals("Add a team goal", vm.getDataset("dsApproveNote").getString("apr_note"));
		vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.ExtraScore", "pk_pe_score=PESCORE0000000000001");
		assertEquals(2, vm.getDataset("dsExtraScore").getPossibleRecordCount());
		vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.IndiEvaList", "PK_PE_SCOINDI=PESCOINDI00000000003");
		assertEquals(2, vm.getDataset("dsScoEvaIndi").getPossibleRecordCount());
		assertEquals("Li Ming", vm.getDataset("dsScoEvaIndi").getString("psnname"));
		vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.AppraisalAndAdvice", "pk_pe_doc=" + DOC2,
				"pk_psnbasdoc=0001PSNBAS00003", "pk_pe_scoeva=PESCOEVA000000000001",
				"pk_pe_appraisal=PEAPPRAISAL000000001", "pk_pe_training=PETRAINING0000000001");
		assertEquals("Negotiation", vm.getDataset("dsApprAndAdvice").getString("trn_advice"));
		assertEquals(2, vm.getDataset("dsTrainCourse").getPossibleRecordCount());
	}

	@Test
	public void saveEvaluationChecksLimitsThenSumsScoreAndGrade() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.IndiesAndAppraisal", "PK_PE_DOC=" + DOC2,
				"pk_examinee=" + E002, "PK_PE_SCOEVA=PESCOEVA000000000001", "pk_exa_corp=1001");
		HrssExample.set(vm, "dsIndicatorTable", "ori_score=95");
		// The limit check names the indicator and its score, and it refuses before anything is
		// written.
		assertRefused("Sales volume: the score 95 is above 90 or below 60 and has no remark.", () -> HrssExample.rpc(vm, "saveEvaluation", "pkPeDoc=" + DOC2));
		HrssExample.set(vm, "dsIndicatorTable", "remark=record year");
		// The same score of 95 passes once a remark is set.
		HrssExample.rpc(vm, "saveEvaluation", "pkPeDoc=" + DOC2);
		assertEquals("A", value("select ori_grade_name from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000001'"));
		assertEquals(2, value("select mark_status from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000001'"));
		// Saving the evaluation moves it to mark status 2, and pe_score's result_status reads 2.
		assertEquals(2, value("select result_status from pe_score where pk_pe_score = 'PESCORE0000000000001'"));
	}

	@Test
	public void scoresFromActualValueFormulaAndRule() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.IndiesAndAppraisal", "PK_PE_DOC=" + DOC2,
				"pk_examinee=" + E002, "PK_PE_SCOEVA=PESCOEVA000000000001");
		String grade = "pk_sco_grade=PEGRADE0000000000001";
		ParameterSet out = HrssExample.rpc(vm, "getScoreGradeByActualValue", "rule_type=1",
				"pk_sco_rule=PERULE00000000000001", "value_actual=110", grade);
		// Under rule 1, an actual value of 110 gives score 90 and grade A.
		assertEquals(90, out.getInt("ORI_SCORE"));
		assertEquals("A", out.getString("ORI_GRADE_NAME"));
		out = HrssExample.rpc(vm, "getScoreGradeByFormulaScore", "pk_sco_rule=PERULE00000000000002", "value_actual=70",
				"value_middle=100", grade);
		assertEquals("C", out.getString("ORI_GRADE_NAME"));
		out = HrssExample.rpc(vm, "getScoreGradeByActualValue", "rule_type=3", "pk_sco_rule=PERULE00000000000002",
				"value_actual=130", "value_middle=100", grade);
		// Under rule type 3 the actual value of 130 becomes the score itself and no grade is
		// returned.
		assertEquals(130, out.getInt("ORI_SCORE"));
		assertNull(out.getString("ORI_GRADE_NAME"));
		// An actual value that is not a number is refused with HRSS-PE-000027.
		assertRefused("HRSS-PE-000027", () -> HrssExample.rpc(vm, "getScoreGradeByActualValue", "rule_type=1",
				"pk_sco_rule=PERULE00000000000001", "value_actual=abc"));
		// getScoreByGrade turns an ORI_SCORE of 100 into 80 under rule 1.
		assertEquals(80, HrssExample.rpc(vm, "getScoreByGrade", "ORI_SCORE=100", "PK_SCO_RULE=PERULE00000000000001")
				.getInt("ORI_SCORE"));
	}

	@Test
	public void turnResultRejectReopensEvaluationAndNoticeGoesToOutbox() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.pe.pub.TurnResult", "PK_PE_DOC=" + DOC2,
				"pk_examinee=1001PSN0000004", "reject_type=1");
		Dataset turns = vm.getDataset("dsEvaTurns");
		assertEquals("B", turns.getString("ori_grade_name"));
		// reject_type=1 reopens evaluation PESCOEVA000000000003 to mark status 1. A separate
		// sendNotice call is needed to put the PE_EVA_REJECT notice into the outbox.
		HrssExample.rpc(vm, "reject");
		assertEquals(1, value("select mark_status from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000003'"));
		HrssExample.rpc(vm, "sendNotice", "APPLY_OBJ=3");
		assertEquals("liming@example.com", value("select email from hr_notice_outbox where pk_noticeclass = 'PE_EVA_REJECT'"));
	}

	@Test
	public void turnResultOfOneTurnListsAndRejectsThatTurnOnly() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.pe.pub.TurnResult",
				"PK_PE_DOC=" + DOC2, "pk_examinee=1001PSN0000004", "eva_turn=2", "reject_type=2");
		assertEquals(1, vm.getDataset("dsEvaTurns").getPossibleRecordCount());
		HrssExample.rpc(vm, "reject");
		assertNull(value("select ori_score from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000002'"));
		assertEquals(3, value("select mark_status from pe_sco_eva where pk_pe_scoeva = 'PESCOEVA000000000003'"));
	}

	@Test
	public void paperChecksReportWeightsAndMissingEvaluatorTurns() throws Exception {
		// Makes a request on the signed-in session with no parameters before the static calls
		// below.
		HrssExample.request(HrssExample.signIn("E002", "1qaz2wsx"), new String[0]);
		// A correct paper passes without an exception.
		HrssPeUtils.checkPaperIndiSetting("PEPAPER0000000000001", EXAPAPER);
		PeDB.update("update pe_exa_eva_indi set eva_weight = 0.5 where pk_indicator = 'PEINDI00000000000001'");
		assertRefused("HRSS-PE-000640Sales volume(50.00%)",
				() -> HrssPeUtils.checkPaperIndiSetting("PEPAPER0000000000001", EXAPAPER));
		PeDB.update("update pe_exa_eva_indi set eva_weight = 1");
		// Filling every evaluator with the empty-person placeholder makes the check report a
		// missing evaluator turn with HRSS-PE-000641.
		PeDB.update("update pe_exa_eva set pk_psnbasdoc = ?", HrssPeUtils.EXA_EVA_EMPTY_PK_PSNBASDOC);
		assertRefused("HRSS-PE-000641", () -> HrssPeUtils.checkPaperIndiSetting("PEPAPER0000000000001", EXAPAPER));
	}

	@Test
	public void dynamicEvaluatorIsDepartmentHeadElseFillerRow() throws Exception {
		HrssExample.request(HrssExample.signIn("E002", "1qaz2wsx"), new String[0]);
		// With the last argument true, the examinee's evaluator is the department head, which is a
		// single row.
		EvaClassPsnVO[] evas = HrssPeUtils.getDefDynEvaByDocAndExa("1001", DOC1, E002, true);
		assertEquals(1, evas.length);
		assertEquals("1001PSN0000002", evas[0].getPk_obj());
		evas = HrssPeUtils.getDefDynEvaByDocAndExa("1001", DOC1, "1001PSN0000002", true);
		// For the head himself no head is found, so a filler row carries
		// EXA_EVA_EMPTY_PK_PSNBASDOC. The three-argument form returns an empty array instead.
		assertEquals(HrssPeUtils.EXA_EVA_EMPTY_PK_PSNBASDOC, evas[0].getPk_objbasdoc());
		assertEquals(0, HrssPeUtils.getDefDynEvaByDocAndExa("1001", DOC1, "1001PSN0000002").length);
	}
}
