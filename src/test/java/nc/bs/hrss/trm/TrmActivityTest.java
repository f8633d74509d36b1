/*
 * Checks the training pages through HrssExample: an employee's view of an activity with its
 * courses and sign-up, the sign-up list with each activity's state, and the manager's detail and
 * approval of sign-ups. Each test starts from HostDatabase.reset(), signs in the user it needs,
 * opens pages and calls their RPC commands. Results are read from the page datasets and straight
 * from tables through TrmStore, using the helpers count and assertRefused at the end. The last
 * test also checks the button factories' code-to-method mapping and the buttons the approval page
 * shows and enables.
 */
package nc.bs.hrss.trm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.bs.hrss.trm.activity.TrmActInfoButtonFactory;
import nc.bs.hrss.trm.activity.TrmSignupButtonFactory;
import nc.itf.hr.trm.pub.TrmStore;
import nc.jdbc.framework.HostDatabase;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Training activities: detail and sign-up, the sign-up list, the manager's approval of sign-ups. */
public class TrmActivityTest {

	/**
	 * Activity with courses in Room 301, where sign-up is accepted.
	 */
	static final String ACT_ROOM = "1001TRMACT0000000001";
	/**
	 * Activity whose sign-up is refused as full.
	 */
	static final String ACT_FULL = "1001TRMACT0000000002";

	@Before
	public void freshDatabase() throws Exception {
		// Runs before each test; the tests sign in themselves, with different users.
		HostDatabase.reset();
	}

	@Test
	public void activityShowsCoursePlansAndSignUpIsSavedAndNoticed() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.activity.TrmActInfo", "pkTrmAct=" + ACT_ROOM);
		Dataset courses = vm.getDataset("trmActCourse");
		// Two courses; the reads below take the dataset's current record.
		assertEquals(2, courses.getPossibleRecordCount());
		assertEquals("Negotiation", courses.getString("coursename"));
		assertEquals("Room 301", courses.getString("act_add"));
		assertEquals("Liu Yang", courses.getString("teachername"));
		Dataset base = vm.getDataset("dsTrmActBase");
		assertEquals("2026", base.getString("tsYear"));
		assertEquals("3", base.getString("tsSeason"));
		// Values of the sign-up form are written to every record of datasetBillpsndoc before
		// trmSignup runs.
		HrssExample.set(vm, "datasetBillpsndoc", "taketrm_method=2", "taketr_reason=Customers");
		HrssExample.rpc(vm, "trmSignup");
		// The saved row must carry the method chosen above, with apprflag 1 and source_type 1.
		assertEquals(1, count("select count(*) from trm_billpsndoc where pk_trm_act = ? and pk_psndoc = ?"
				+ " and apprflag = 1 and source_type = 1 and taketrm_method = 2", ACT_ROOM, "1001PSN0000001"));
		// The rpc changes the page's own dataset, so the state is read from the same view model.
		assertEquals("HRSS-TRM-000255", vm.getDataset("trmAction").getString("signupState"));
		// Only the first 19 characters of the notice sent to the receiver are compared.
		assertEquals("Li Ming Head Office", TrmStore.value("select content from hr_notice_outbox where receiver = ?",
				"0001PSNBAS00002").toString().substring(0, 19));
		// A second sign-up on the same page is refused with UPPtrm-signup-twice.
		assertRefused(vm, "trmSignup", "UPPtrm-signup-twice");
	}

	@Test
	public void signUpToFullActivityStaysRefused() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.activity.TrmActInfo", "pkTrmAct=" + ACT_FULL);
		HrssExample.set(vm, "datasetBillpsndoc", "taketrm_method=0");
		assertRefused(vm, "trmSignup", "UPPtrm-signup-full");
		// A refused sign-up leaves nothing behind: no row, no state, no notice, since rpc runs in
		// one transaction and the refusal is thrown out of it.
		assertEquals(0, count("select count(*) from trm_billpsndoc where pk_psndoc = ?", "1001PSN0000001"));
		assertNull(vm.getDataset("trmAction").getString("signupState"));
		assertEquals(0, count("select count(*) from hr_notice_outbox"));
	}

	@Test
	public void signUpListShowsEachActivitysState() throws Exception {
		// E002 sees both activities, each with its own state.
		ViewModel vm = HrssExample.open(HrssExample.signIn("E002", "1qaz2wsx"), "nc.bs.hrss.trm.activity.TrmSignup");
		Dataset acts = vm.getDataset("trmAction");
		assertEquals(2, acts.getPossibleRecordCount());
		assertEquals("HRSS-TRM-000255", acts.find("pk_trm_act", ACT_ROOM).getString("signupState"));
		assertEquals("HRSS-TRM-000166", acts.find("pk_trm_act", ACT_FULL).getString("signupState"));
		// E001, with a name filter, sees only the matching activity and its state.
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.trm.activity.TrmSignup",
				"actName=Lead");
		assertEquals(1, vm.getDataset("trmAction").getPossibleRecordCount());
		assertEquals("HRSS-TRM-000254", vm.getDataset("trmAction").getString("signupState"));
	}

	@Test
	public void aCourseWithoutAPlanStillShowsItsTeacher() throws Exception {
		// The course's plan rows are deleted before the pages open, so the teacher must come from
		// elsewhere than the plan.
		TrmStore.execute("delete from trm_act_plan where pk_trm_course = ?", "1001TRMCRS0000000001");
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"),
				"nc.bs.hrss.trm.activity.TrmActInfo", "pkTrmAct=" + ACT_ROOM);
		assertEquals("Liu Yang", vm.getDataset("trmActCourse").getString("teachername"));
		// The manager's detail page takes the key as trmActPk, the employee's page as pkTrmAct.
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"),
				"nc.bs.hrss.trm.activity.TrmActDetail", "trmActPk=" + ACT_ROOM);
		assertEquals("Liu Yang", vm.getDataset("trmActCourse").getString("teachername"));
	}

	@Test
	public void detailOfActivityForManager() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"),
				"nc.bs.hrss.trm.activity.TrmActDetail", "trmActPk=" + ACT_FULL);
		assertEquals("Leadership", vm.getDataset("trmAction").getString("act_name"));
		assertEquals("Leading teams", vm.getDataset("trmActCourse").getString("coursename"));
		assertEquals("2027-02-01", vm.getDataset("trmActCourse").getString("act_date"));
	}

	@Test
	public void managerApprovesAndRefusesSignUps() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		// The navigation frame is opened first in the same session, before the approval pages.
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel list = HrssExample.open(s, "nc.bs.hrss.trm.activity.TrmActApprove");
		assertEquals(2, list.getDataset("trmActionList").getPossibleRecordCount());
		assertEquals("Sales", list.getDataset("datasetForm").getString("department"));
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.activity.TrmActApproveStatus", "trmActPk=" + ACT_ROOM,
				"isIncludeSubDept=Y");
		assertEquals(2, vm.getDataset("trmSignupList").getPossibleRecordCount());
		// Approving before any row is chosen is refused with HRSS-TRM-000237.
		assertRefused(vm, "onApprove", "HRSS-TRM-000237");
		// choose=Y is set on every row, so both sign-ups are approved together.
		HrssExample.set(vm, "trmSignupList", "choose=Y");
		HrssExample.rpc(vm, "onApprove");
		assertEquals(2, count("select count(*) from trm_billpsndoc where pk_trm_act = ? and apprflag = 2", ACT_ROOM));
		// count reads the actual number of participants, which follows approval and goes back to 0
		// after onUnApprove.
		assertEquals(2, count("select fact_tr_personnum from trm_act where pk_trm_act = ?", ACT_ROOM));
		HrssExample.rpc(vm, "onUnApprove");
		assertEquals(2, count("select count(*) from trm_billpsndoc where pk_trm_act = ? and apprflag = 3", ACT_ROOM));
		assertEquals(0, count("select fact_tr_personnum from trm_act where pk_trm_act = ?", ACT_ROOM));
	}

	@Test
	public void approvalWithoutSubDepartmentsListsOnlyTheDepartment() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.trm.activity.TrmActApproveStatus", "trmActPk=" + ACT_ROOM);
		// Without isIncludeSubDept only one sign-up is listed, that of E002.
		assertEquals(1, vm.getDataset("trmSignupList").getPossibleRecordCount());
		assertEquals("E002", vm.getDataset("trmSignupList").getString("psncode"));
	}

	@Test
	public void buttonFactoriesGiveTheButtonCodesTheirMethods() throws Exception {
		ButtonVO b = new TrmActApproveStatusButtonFactory().createButtonVO("not_approve", null);
		assertEquals("not_approve", b.getButtonCode());
		assertEquals("onUnApprove", b.getMethod());
		assertEquals("HRSS-TRM-000111", b.getHint());
		b = new TrmActInfoButtonFactory().createButtonVO("signup", null);
		assertEquals("signup", b.getButtonCode());
		assertEquals("onSignup", b.getMethod());
		b = new TrmSignupButtonFactory().createButtonVO("view", null);
		assertEquals("view", b.getButtonCode());
		assertEquals("onView", b.getMethod());
		// For this button code the factory gives a button without a method.
		assertNull(new TrmSignupButtonFactory().createButtonVO("查看", null).getMethod());
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"),
				"nc.bs.hrss.trm.activity.TrmActApproveStatus", "trmActPk=" + ACT_ROOM);
		// Right after opening, before a row is chosen, approve and not_approve are visible but
		// missing from enableBtns.
		assertEquals("approve,not_approve,select_all,reset_all,return", vm.properties().getString("visibleBtns"));
		assertEquals("select_all,reset_all,return", vm.properties().getString("enableBtns"));
	}

	static int count(String sql, Object... values) throws Exception {
		// Takes the single value of the query as a Number, so it serves both count(*) and a plain
		// numeric column such as fact_tr_personnum.
		return ((Number) TrmStore.value(sql, values)).intValue();
	}

	static void assertRefused(ViewModel vm, String method, String message) throws Exception {
		try {
			// The command is called with no parameters; fail() throws an AssertionError, which the
			// catch below does not take, so a missing refusal fails the test.
			HrssExample.rpc(vm, method);
			fail();
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
