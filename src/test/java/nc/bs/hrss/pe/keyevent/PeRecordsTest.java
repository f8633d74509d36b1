/*
 * Covers key events, interviews, an employee's summary, and which appraisal results are shown.
 * Before each test the database is reset, M001 is signed in and the main frame is opened on that
 * session. The load helper opens a view and then loads its data; tests acting as other users open
 * their views directly. Changes are checked with PeDB queries on pe_com_event, pe_com_interview,
 * pe_com_sumup and hr_attachment.
 */
package nc.bs.hrss.pe.keyevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.impl.pe.PeDB;
import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Key events, interviews, my summary and the published results (pe.keyevent, interview, psnPeSummary, psnResult, viewDeptResult). */
public class PeRecordsTest {

	private HttpSession manager;

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
		manager = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(manager, "nc.bs.hrss.navigate.MainFrame");
	}

	/**
	 * Opens the view and then calls HrssExample.load, so the datasets hold the fetched records
	 * before the test reads or edits them.
	 */
	private ViewModel load(String view, String... params) throws Exception {
		ViewModel vm = HrssExample.open(manager, view, params);
		HrssExample.load(vm);
		return vm;
	}

	@Test
	public void keyEventsOfOtherUnitRefusedThenSavedAndAdded() throws Exception {
		// Filtered to "Late", the event belongs to another unit, and onDelete is refused with a
		// message that starts with the fixed text.
		ViewModel vm = load("nc.bs.hrss.pe.keyevent.KeyEvent", "EVENT_NAME=Late");
		try {
			HrssExample.rpc(vm, "onDelete");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().startsWith("Events of other units are not deleted: "));
		}
		vm = load("nc.bs.hrss.pe.keyevent.KeyEvent");
		assertEquals(2, vm.getDataset("dsKeyEvent").getPossibleRecordCount());
		// After the remark is edited and saved, both events of unit 1001 have event_definish 2.
		HrssExample.set(vm, "dsKeyEvent", "remark=checked");
		HrssExample.rpc(vm, "onSave");
		assertEquals(2L, PeDB.value("select count(*) from pe_com_event where pk_corp = '1001' and event_definish = 2"));
		// The filter "none" matches no event, so the values fill a new record. Reloading by its
		// name shows the examinee's name resolved from pk_examinee.
		vm = load("nc.bs.hrss.pe.keyevent.KeyEvent", "EVENT_NAME=none");
		HrssExample.set(vm, "dsKeyEvent", "pk_examinee=1001PSN0000003", "event_name=Deal", "accurent_date=2026-12-01");
		HrssExample.rpc(vm, "onSave");
		vm = load("nc.bs.hrss.pe.keyevent.KeyEvent", "EVENT_NAME=Deal");
		assertEquals("Zhao Lei", vm.getDataset("dsKeyEvent").getString("psnname"));
		HrssExample.rpc(vm, "onDelete");
		assertEquals(0L, PeDB.value("select count(*) from pe_com_event where event_name = 'Deal'"));
	}

	@Test
	public void interviewsSavedWithScoreAndShownToEmployee() throws Exception {
		ViewModel vm = load("nc.bs.hrss.pe.interview.Interview", "pk_examinee=none");
		HrssExample.set(vm, "dsInterview", "pk_pe_doc=PEDOC000000000000002", "pk_examinee=1001PSN0000004",
				"pk_presider=1001PSN0000002", "view_date=2026-12-12");
		HrssExample.rpc(vm, "onSave");
		// Saving an interview stores the pe_score key that matches its document and examinee.
		assertEquals("PESCORE0000000000002", PeDB.value("select pk_pe_score from pe_com_interview where pk_examinee = '1001PSN0000004'"));
		// initCurrentRecord fills the interviewer of the new record with the signed-in manager's
		// name.
		HrssExample.set(vm, "initRecord");
		HrssExample.rpc(vm, "initCurrentRecord");
		assertEquals("Wang Fang", vm.getDataset("initRecord").getString("interviewer"));
		assertEquals(2, load("nc.bs.hrss.pe.interview.Interview").getDataset("dsInterview").getPossibleRecordCount());
		// The interviewee E002 sees the interview on the employee page with the same interviewer.
		vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.pe.interview.MyInterview");
		vm.getDataset("dsPsnInterview").moveFirst();
		assertEquals("Wang Fang", vm.getDataset("dsPsnInterview").getString("INTERVIEWER"));
	}

	@Test
	public void summarySavedSubmittedAndItsAttachmentsDeleted() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.pe.psnPeSummary.PsnPeSummary");
		// onSave stamps note_time, and onSubmit stamps sumup_definish_time.
		HrssExample.set(vm, "dsSummary", "sumup_content=Done");
		HrssExample.rpc(vm, "onSave");
		assertNotNull(PeDB.value("select note_time from pe_com_sumup where sumup_content = 'Done'"));
		HrssExample.rpc(vm, "onSubmit");
		assertNotNull(PeDB.value("select sumup_definish_time from pe_com_sumup"));
		// An attachment tied to the summary through pk_object and object_type. Deleting the record
		// and calling onDelete removes both the summary and the attachment.
		PeDB.update("insert into hr_attachment (pk_attachment, pk_object, object_type) values ('A', 'PECOMSUMUP0000000001', 'pe_com_sumup')");
		HrssExample.delete(vm, "dsSummary");
		HrssExample.rpc(vm, "onDelete");
		assertEquals(0L, PeDB.value("select count(*) from hr_attachment where pk_attachment = 'A'"));
		assertEquals(0L, PeDB.value("select count(*) from pe_com_sumup"));
	}

	@Test
	public void onlyPublishedResultsAreShown() throws Exception {
		// Only published results appear. Document 3 shows one score to the manager, E002 sees
		// grade B, and E003 sees nothing.
		ViewModel vm = load("nc.bs.hrss.pe.viewDeptResult.ViewDeptResult", "PK_PE_DOC=PEDOC000000000000003", "APPLY_OBJ=3");
		assertEquals(1, vm.getDataset("dsDocScore").getPossibleRecordCount());
		vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.pe.psnResult.PsnResult");
		assertEquals("B", vm.getDataset("dsDocScore").getString("result_grade_name"));
		vm = HrssExample.open(HrssExample.signIn("E003", "1qaz2wsx"), "nc.bs.hrss.pe.psnResult.PsnResult");
		assertEquals(0, vm.getDataset("dsDocScore").getPossibleRecordCount());
	}
}
