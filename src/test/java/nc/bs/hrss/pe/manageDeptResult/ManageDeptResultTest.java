/*
 * Runs the manager's department-result page against a database that is reset before each test, and
 * checks what each RPC wrote by reading pe_score back through PeDB. The tests cover summing, the
 * rule that a freeze must come before a publish, the reverse order of unpublish, unfreeze and
 * cancel sum, refusals by document status or by a missing parameter, and a gathering document that
 * can be summed only after its base document.
 */
package nc.bs.hrss.pe.manageDeptResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The department's results (manager): sum, freeze, publish and their undoing. */
public class ManageDeptResultTest {

	static final String PAGE = "nc.bs.hrss.pe.manageDeptResult.ManageDeptResult";
	private HttpSession manager;

	@Before
	public void freshDatabase() throws Exception {
		// Each RPC changes pe_score or pe_document rows, so the reset keeps each test independent
		// of the order the tests run in.
		HostDatabase.reset();
		manager = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
	}

	/**
	 * The column name is pasted into the SQL text, so only literal column names belong here. The
	 * row read is always PESCORE0000000000004.
	 */
	private static Object score(String column) throws Exception {
		return PeDB.value("select " + column + " from pe_score where pk_pe_score = 'PESCORE0000000000004'");
	}

	/**
	 * fail() throws an AssertionError, which this catch does not take, so an RPC that succeeds
	 * still fails the test. The message must equal the id exactly.
	 */
	private static void assertRefused(ViewModel vm, String method, String id) throws Exception {
		try {
			HrssExample.rpc(vm, method);
			fail();
		} catch (BusinessException e) {
			assertEquals(id, e.getMessage());
		}
	}

	@Test
	public void sumReportsPublishedScoresAndFreezeNeedsEverySummed() throws Exception {
		ViewModel vm = HrssExample.open(manager, PAGE, "PK_PE_DOC=PEDOC000000000000003");
		assertEquals(2, vm.getDataset("dsScore").getPossibleRecordCount());
		assertEquals("Zhao Lei", HrssExample.rpc(vm, "rstSum").getString("failedNames"));
		// The int 4 is boxed against an Object, so this passes only if the status comes back as an
		// Integer.
		assertEquals(4, score("result_status"));
		assertEquals("B", score("result_grade_name"));
		assertRefused(vm, "freeze", "HRSS-PE-000108");
	}

	@Test
	public void freezePublishAndUndoThenCancelSum() throws Exception {
		// The PSNNAME filter narrows the rows by name. With it the freeze below goes through,
		// unlike the unfiltered freeze in the test above.
		ViewModel vm = HrssExample.open(manager, PAGE, "PK_PE_DOC=PEDOC000000000000003", "PSNNAME=Chen");
		HrssExample.rpc(vm, "rstSum");
		assertRefused(vm, "publish", "HRSS-PE-000112");
		HrssExample.rpc(vm, "freeze");
		HrssExample.rpc(vm, "publish");
		assertEquals("Y", score("result_publish"));
		HrssExample.rpc(vm, "unpublish");
		HrssExample.rpc(vm, "unfreeze");
		// Each undo reverses one earlier step, and cancelRstSum then moves the status from 4 back
		// to 2 and clears result_score.
		assertEquals(4, score("result_status"));
		HrssExample.rpc(vm, "cancelRstSum");
		assertEquals(2, score("result_status"));
		assertEquals(null, score("result_score"));
	}

	@Test
	public void actsRefusedOutsideResultStageOrWithoutRight() throws Exception {
		ViewModel vm = HrssExample.open(manager, PAGE, "PK_PE_DOC=PEDOC000000000000003");
		// The change is made under a view that is already open, so the status is checked when the
		// RPC runs, not when the page opens.
		PeDB.update("update pe_document set doc_status = 5 where pk_pe_doc = 'PEDOC000000000000003'");
		assertRefused(vm, "freeze", "HRSS-PE-000106");
		PeDB.update("delete from hr_par_value where par_code = 'PE-DOC-PARA-014'");
		assertRefused(vm, "rstSum", "HRSS-PE-000103");
	}

	@Test
	public void gatheringDocumentSumsOnceItsBaseDocumentsAreSummed() throws Exception {
		ViewModel vm = HrssExample.open(manager, PAGE, "PK_PE_DOC=PEDOC000000000000005");
		try {
			HrssExample.rpc(vm, "rstSum");
			fail();
		} catch (BusinessException e) {
			// The message is the id, a newline, and then the name of the base document that has
			// not been summed.
			assertEquals("HRSS-PE-000104\nSales appraisal 2026 H1", e.getMessage());
		}
		HrssExample.rpc(HrssExample.open(manager, PAGE, "PK_PE_DOC=PEDOC000000000000003", "PSNNAME=Chen"), "rstSum");
		HrssExample.rpc(vm, "rstSum");
		// compareTo is used because BigDecimal.equals also compares scale, so 89.5 and 89.50 would
		// count as different.
		assertEquals(0, new java.math.BigDecimal("89.5").compareTo((java.math.BigDecimal) PeDB.value(
				"select result_score from pe_score where pk_pe_score = 'PESCORE0000000000007'")));
	}
}
