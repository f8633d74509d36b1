/*
 * Exercises the training-record views through HrssExample: a person's own records, the manager's
 * department view (batch add, update, delete and the duplicate-course refusal), the union query of
 * training agreements, and the course statistics of a requirement. Each test signs in with a user
 * code and password, opens a view by its class name with key=value parameters, and then checks the
 * returned ViewModel's datasets. Row counts are also checked in hi_psndoc_training and
 * hi_psndoc_trmcourse through the count and assertRefused helpers shared from TrmActivityTest.
 */
package nc.bs.hrss.trm;

import static nc.bs.hrss.trm.TrmActivityTest.assertRefused;
import static nc.bs.hrss.trm.TrmActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Training records: my records, the department's records, the union query, course statistics. */
public class TrmRecordTest {

	/**
	 * Key of the seeded training record (pk_psndoc_sub) that the department tests open, update and
	 * delete.
	 */
	static final String RECORD = "1001TRN0000000000003";

	/**
	 * JUnit calls this before each test, so no test sees rows that another test inserted or
	 * deleted, as long as reset restores the same data each time.
	 */
	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void myTrainingRecords() throws Exception {
		// getString reads the current row, so the act_name check depends on which of E001's two
		// rows the view makes current.
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.trm.record.PsnTrmRecord");
		Dataset records = vm.getDataset("dataPsndoc");
		assertEquals(2, records.getPossibleRecordCount());
		assertEquals("Office safety", records.getString("act_name"));
		vm = HrssExample.open(HrssExample.signIn("E003", "1qaz2wsx"), "nc.bs.hrss.trm.record.PsnTrmRecord");
		Dataset none = vm.getDataset("dataPsndoc");
		assertEquals(1, none.getPossibleRecordCount()); // the person, without a record
		assertEquals(null, none.getString("pk_psndoc_sub"));
	}

	/**
	 * MainFrame is opened first in the same session, then ManagerTrmRecord with the given
	 * parameters. The person list must be empty until HrssExample.load runs, so every caller
	 * receives the view already loaded.
	 */
	private static ViewModel departmentRecords(String... params) throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.record.ManagerTrmRecord", params);
		assertEquals(0, vm.getDataset("datasetPsnList").getPossibleRecordCount());
		HrssExample.load(vm);
		return vm;
	}

	@Test
	public void departmentRecordsAddedInBatchForEveryListedPerson() throws Exception {
		// With the record key and ISINCLUDESUB=Y the list holds three persons. After the batch,
		// two of them have a 'Product basics' row, and the course table holds eight rows, counting
		// any seeded ones.
		ViewModel vm = departmentRecords("pkPsndocSub=" + RECORD, "ISINCLUDESUB=Y");
		assertEquals(3, vm.getDataset("datasetPsnList").getPossibleRecordCount()); // also those without records
		HrssExample.rpc(vm, "addBatchPsnCourse");
		assertEquals(2, count("select count(*) from hi_psndoc_training where act_name = 'Product basics'"
				+ " and pk_psndoc in ('1001PSN0000002', '1001PSN0000004')"));
		assertEquals(8, count("select count(*) from hi_psndoc_trmcourse"));
	}

	@Test
	public void batchAddNeedsATrainingHead() throws Exception {
		// departmentRecords is called with no parameters, so no pkPsndocSub is set and the batch
		// add is expected to be refused with that code.
		assertRefused(departmentRecords(), "addBatchPsnCourse", "HRSS-TRM-000001");
	}

	@Test
	public void departmentRecordUpdatedWithCoursesThenDeleted() throws Exception {
		ViewModel vm = departmentRecords("pkPsndocSub=" + RECORD);
		// The head edit and the course score edit go out in one updatePsnCourse call. Afterwards
		// two course rows carry 95, and deleteTrainRecord then removes the head and every course
		// row.
		HrssExample.set(vm, "psnTrain", "trm_result=Excellent");
		HrssExample.set(vm, "datasetCourseInfo", "course_score=95");
		HrssExample.rpc(vm, "updatePsnCourse");
		assertEquals(1, count("select count(*) from hi_psndoc_training where pk_psndoc_sub = ?"
				+ " and trm_result = 'Excellent'", RECORD));
		assertEquals(2, count("select count(*) from hi_psndoc_trmcourse where course_score = 95"));
		HrssExample.rpc(vm, "deleteTrainRecord");
		assertEquals(0, count("select count(*) from hi_psndoc_training where pk_psndoc_sub = ?", RECORD));
		assertEquals(0, count("select count(*) from hi_psndoc_trmcourse"));
	}

	@Test
	public void duplicateCoursesRefusedBeforeAnythingIsSaved() throws Exception {
		ViewModel vm = departmentRecords("pkPsndocSub=" + RECORD);
		HrssExample.set(vm, "psnTrain", "trm_result=Excellent");
		// Giving the current course row the pk_course another row already holds makes rows 1 and 2
		// the same course.
		HrssExample.set(vm, "datasetCourseInfo", "pk_course=1001TRMCW00000000001");
		assertRefused(vm, "updatePsnCourse", "Rows [1,2] hold the same course.");
		// The head's trm_result edit must not be stored when the course check fails.
		assertEquals(0, count("select count(*) from hi_psndoc_training where trm_result = 'Excellent'"));
		// Marking the duplicate row deleted lets the second save pass, and one course row remains.
		vm.getDataset("datasetCourseInfo").getCurrent().setState(com.bstek.dorado.data.Record.STATE_DELETED);
		HrssExample.rpc(vm, "updatePsnCourse");
		assertEquals(1, count("select count(*) from hi_psndoc_trmcourse"));
	}

	@Test
	public void firstRecordOfAPersonFoundByNameShowsInHerOwnRecords() throws Exception {
		ViewModel vm = departmentRecords();
		// The new record is written for the person found by the name filter, which the join below
		// expects to be 1001PSN0000002.
		HrssExample.load(vm, "datasetPsnList", "psnname=Wang");
		HrssExample.set(vm, "psnTrain", "act_name=Pricing", "begindate=2026-12-01");
		HrssExample.set(vm, "datasetCourseInfo", "pk_course=1001TRMCW00000000002");
		HrssExample.rpc(vm, "updatePsnCourse");
		assertEquals(1, count("select count(*) from hi_psndoc_training t join hi_psndoc_trmcourse c"
				+ " on c.pk_psndoc_sub = t.pk_psndoc_sub where t.act_name = 'Pricing' and t.pk_psndoc = ?",
				"1001PSN0000002"));
		// A new M001 sign-in opens PsnTrmRecord, and the record just saved is expected to be the
		// current row there.
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.trm.record.PsnTrmRecord");
		assertEquals("Pricing", vm.getDataset("dataPsndoc").getString("act_name"));
	}

	@Test
	public void unionQueryOfTrainingAgreements() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		// The result has two rows. iserviceyear is compared with BigDecimal 2.0, and
		// BigDecimal.equals also compares scale, so a value of 2 would fail.
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.record.UnionQuery", "pk_psndoc=1001PSN0000001",
				"vcontcode=TC2025001");
		Dataset result = vm.getDataset("unionQueryResult");
		assertEquals(2, result.getPossibleRecordCount());
		assertEquals("HRSS-TRM-000263", result.getString("iconttype"));
		assertEquals(new BigDecimal("2.0"), result.getValue("iserviceyear"));
		assertEquals("Head Office", result.getString("unitname"));
		try {
			// A blank vcontcode makes open itself throw BusinessException; the catch checks its
			// message code.
			HrssExample.open(s, "nc.bs.hrss.trm.record.UnionQuery", "pk_psndoc=1001PSN0000001", "vcontcode= ");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-TRM-000063", e.getMessage());
		}
	}

	@Test
	public void courseStatisticsOfARequirement() throws Exception {
		// The requirement key is passed as current; dsCourse has two rows, and the current one
		// counts three persons.
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.trm.require.TrmCourseStat",
				"current=1001TRMREQ0000000001");
		Dataset stat = vm.getDataset("dsCourse");
		assertEquals(2, stat.getPossibleRecordCount());
		assertEquals("Customer care", stat.getString("trm_act_name"));
		assertEquals(3, stat.getInt("psn_num"));
	}
}
