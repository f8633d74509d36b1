/*
 * Drives the recruitment portal's pages end to end through HrssExample, against a database reset
 * before each test. Each test opens view models in one shared session, sets dataset fields, and
 * fires RPCs or controller actions. It then checks session attributes, dataset counts, or rows
 * read back with plain SQL. Applicant sign-in state lives in the session's HRSS_RM_* attributes,
 * so tests that need an applicant call login first. The helpers assertRefused, count and exec turn
 * an expected refusal or a query result into a single assertion.
 */
package nc.bs.hrss.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;

import org.apache.commons.fileupload.FileUploadBase;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.tree.Tree;

import example.HrssExample;

/** The recruitment portal's jobs, opened without HR sign-in through the example's host path. */
public class RmPortalTest {

	/**
	 * Session shared by every step of one test; it is replaced before each test, so nothing signed
	 * in carries over between tests.
	 */
	private HttpSession s;

	/**
	 * The database is reset before the sign-in, so the session starts on the demo rows; the
	 * session is signed in with "-" for both name and password.
	 */
	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
		s = HrssExample.signIn("-", "-");
	}

	/**
	 * Opens the navigation page and tries the demo applicant's register id with the given
	 * password. A wrong password makes the login RPC throw, which callers expect through
	 * assertRefused. The page is returned so later RPCs run on it.
	 */
	private ViewModel login(String password) throws Exception {
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.RmNavigate");
		HrssExample.set(vm, "dsRegUser", "REGISTER_ID=zhangwei@example.com", "REGISTER_PSWD=" + password);
		HrssExample.rpc(vm, "login");
		return vm;
	}

	@Test
	public void navigateSignsApplicantInAndOut() throws Exception {
		// A failed login must leave no applicant key in the session.
		assertRefused("HRSS-RM-000258", () -> login("wrong"));
		assertNull(s.getAttribute("HRSS_RM_PK_PSN"));
		login("1qaz2wsx");
		assertEquals("0001RMPSN000000001", s.getAttribute("HRSS_RM_PK_PSN"));
		// A successful login stores the applicant's key and a registration status of 10 in the
		// session.
		assertEquals(10, s.getAttribute("HRSS_RM_REG_STATUS"));
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.RmNavigate");
		// Reopened after login, the navigation tree's third root child has three children, and the
		// unregister span is ignored.
		assertEquals(3, ((Tree) vm.getControl("trNav")).getRoot().children().get(2).children().size());
		assertTrue(vm.getControl("spanUnRegister").isIgnored());
		HrssExample.rpc(vm, "changeLang", "langCode=english");
		assertEquals("english", s.getAttribute("HRSS_LANG_CODE"));
		// Saving registered positions with none chosen gives forward "none".
		assertEquals("none", HrssExample.rpc(vm, "doSaveRegPos").getString("forward"));
		HrssExample.rpc(vm, "logout");
		// Logout clears the register id from the session.
		assertNull(s.getAttribute("HRSS_RM_REG_ID"));
	}

	@Test
	public void chosenPositionsWaitForLoginAndRefuseOnesAppliedFor() throws Exception {
		ViewModel pos = HrssExample.open(s, "nc.bs.hrss.rm.Positions");
		assertEquals(2, pos.getDataset("dsPosition").getPossibleRecordCount()); // the closed one is left out
		HrssExample.set(pos, "dsPosition", "CHOSEN=true");
		assertEquals("notLogin", HrssExample.rpc(pos, "submit").getString("forward"));
		ViewModel nav = login("1qaz2wsx");
		// The refusal is the code with the job name appended, and the job table still holds only
		// the one existing application.
		assertRefused("HRSS-RM-000030Sales representative", () -> HrssExample.rpc(nav, "doSaveRegPos"));
		assertEquals(1, count("select count(*) from rm_psndoc_reg_job"));
		ViewModel detail = HrssExample.open(s, "nc.bs.hrss.rm.PositionDetail", "pkEmptyJob=1002RMEMPTY0000001");
		assertTrue(detail.getControl("spanViewBtns").isIgnored());
		assertEquals("applySuccess", HrssExample.rpc(detail, "submit").getString("forward"));
		assertEquals(1, count("select count(*) from rm_psnbasdoc where pk_corp = '0001'")); // corps 1001 and 1002
		// The applicant's job list now has two rows: the earlier application and the one just
		// made.
		assertEquals(2, HrssExample.open(s, "nc.bs.hrss.rm.MyJob").getDataset("dsMyJob").getPossibleRecordCount());
	}

	@Test
	public void autoRegisterFilesAnonymousUnderTheOneIssuingCorp() throws Exception {
		ViewModel pos = HrssExample.open(s, "nc.bs.hrss.rm.Positions");
		// CHOSEN is first set false through the form, then the current record is flipped to true
		// directly, before submit runs without a login.
		HrssExample.set(pos, "dsPosition", "CHOSEN=false");
		pos.getDataset("dsPosition").getCurrent().setString("CHOSEN", "true");
		HrssExample.rpc(pos, "submit");
		// autoRegister files an anonymous person under corp 1001 with status 10 and an empty
		// email, plus its register row.
		HrssExample.rpc(pos, "autoRegister");
		assertEquals(1, count("select count(*) from rm_psnbasdoc where psnname = 'anonymous' and pk_corp = '1001'"
				+ " and email = '' and reg_status = 10"));
		// Two job rows now: the demo one and the one filed for the anonymous person.
		assertEquals(2, count("select count(*) from rm_psndoc_reg_job"));
		assertEquals(1, count("select count(*) from hrss_rm_register"));
	}

	@Test
	public void registerChecksIdAndTakenRegisterIdThenSignsIn() throws Exception {
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.RmRegister");
		// The first id number is rejected and the second accepted; register then refuses a
		// register id that is already taken, until a different one is set.
		assertFalse(HrssExample.rpc(vm, "checkId", "ID=110101199013071233").getBoolean("IS_ID_OK"));
		assertTrue(HrssExample.rpc(vm, "checkId", "ID=110101199208152344").getBoolean("IS_ID_OK"));
		HrssExample.set(vm, "dsRegisterForm", "REGISTER_ID=zhangwei@example.com", "PANNAME=Liu Yang",
				"ID=110101199208152344", "REGISTER_PSWD=abc123");
		assertRefused("HRSS-RM-000120", () -> HrssExample.rpc(vm, "register"));
		HrssExample.set(vm, "dsRegisterForm", "REGISTER_ID=liuyang@example.com");
		HrssExample.rpc(vm, "register");
		// The new person's birth date 1992-08-15 comes from the id, as does the sex; the corp is
		// '@@@@'.
		assertEquals(1, count("select count(*) from rm_psnbasdoc where email = 'liuyang@example.com'"
				+ " and birthdate = '1992-08-15' and sex = 'ID-SEX-FEMALE' and pk_corp = '@@@@'"));
		ViewModel pswd = HrssExample.open(s, "nc.bs.hrss.rm.ChangePswd");
		// Changing the password needs the current one; the new password is stored as its MD5
		// digest, which the query compares against MD5Of.
		HrssExample.set(pswd, "dsChangePswd", "ORIGIN_PSWD=wrong", "NEW_PSWD1=x1");
		assertRefused("HRSS-RM-000119", () -> HrssExample.rpc(pswd, "changePswd"));
		// Only ORIGIN_PSWD is set again; NEW_PSWD1 still holds x1 from the earlier set.
		HrssExample.set(pswd, "dsChangePswd", "ORIGIN_PSWD=abc123");
		HrssExample.rpc(pswd, "changePswd");
		assertEquals(1, count("select count(*) from hrss_rm_register where register_id = 'liuyang@example.com'"
				+ " and register_pswd = '" + MD5Of("x1") + "'"));
	}

	@Test
	public void myJobChecksTheStatusKeptInTheDatabase() throws Exception {
		login("1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.MyJob");
		assertEquals("Sales representative", vm.getDataset("dsMyJob").getString("JOB_NAME"));
		// checkUserStatus passes while the status is 10. After the column is changed behind the
		// page it refuses, and the session takes the database's 20.
		HrssExample.rpc(vm, "checkUserStatus");
		exec("update rm_psnbasdoc set reg_status = 20");
		assertRefused("HRSS-RM-000092", () -> HrssExample.rpc(vm, "checkUserStatus"));
		assertEquals(20, s.getAttribute("HRSS_RM_REG_STATUS"));
		// updatePkCorp then moves the person to corp 1001.
		HrssExample.rpc(vm, "updatePkCorp");
		assertEquals(1, count("select count(*) from rm_psnbasdoc where pk_corp = '1001'"));
	}

	@Test
	public void resumePagesCheckIdAndReadTheSubsetByItsKeyColumn() throws Exception {
		login("1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.info.RmPsnbasdoc");
		// An 18-digit id with a wrong check digit is refused with ID-ERR-CHECKCODE; a 15-digit id
		// gives birth date 1990-03-07 and male.
		ParameterSet out = HrssExample.rpc(vm, "checkID", "ID=11010119900307123X");
		assertEquals("false", out.getString("isValid"));
		assertEquals("ID-ERR-CHECKCODE", out.getString("errMsg"));
		out = HrssExample.rpc(vm, "checkID", "ID=110101900307123");
		assertEquals("1990-03-07", out.getString("birthDate"));
		assertEquals("ID-SEX-MALE", out.getString("sex"));
		// The subset page reads its row by the PK_PSNDOC_SUB key.
		ViewModel set = HrssExample.open(s, "nc.bs.hrss.rm.info.RmSetDataTable");
		assertEquals("0001RMSUB000000001", set.getDataset("dsRmSubSet").getString("PK_PSNDOC_SUB"));
	}

	@Test
	public void attachmentsUploadWithinLimitDownloadAndDelete() throws Exception {
		Path small = Files.createTempFile("cover", ".txt");
		Files.write(small, "cover letter".getBytes());
		// Upload, download and delete are each refused before login.
		assertRefused("HRSS-RM-000122", () -> HrssExample.action(s, "nc.bs.hrss.rm.RmAttachController.doUpload",
				"pkPsnbasdoc=0001RMPSN000000001", "file=" + small));
		assertRefused("HRSS-RM-000126", () -> HrssExample.action(s, "nc.bs.hrss.rm.RmAttachController.doDownload",
				"pkAttach=0001RMATT000000001"));
		assertRefused("HRSS-RM-000126", () -> HrssExample.rpc(HrssExample.open(s, "nc.bs.hrss.rm.RmAttach"), "delete",
				"PK_ATTACHMENT=0001RMATT000000001"));
		login("1qaz2wsx");
		HrssExample.action(s, "nc.bs.hrss.rm.RmAttachController.doUpload", "pkPsnbasdoc=0001RMPSN000000001",
				"file=" + small);
		Path big = Files.createTempFile("big", ".bin");
		// 2 * 1024 * 1024 + 1 = 2097153 bytes, one byte over 2 MiB, so the upload limit throws
		// SizeLimitExceededException.
		Files.write(big, new byte[2 * 1024 * 1024 + 1]);
		try {
			HrssExample.action(s, "nc.bs.hrss.rm.RmAttachController.doUpload", "pkPsnbasdoc=0001RMPSN000000001",
					"file=" + big);
			fail();
		} catch (FileUploadBase.SizeLimitExceededException e) {
			// refused
		}
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.rm.RmAttach");
		// Two attachments: the demo one and the small file just uploaded.
		assertEquals(2, vm.getDataset("dsAttach").getPossibleRecordCount());
		MockHttpServletResponse r = HrssExample.action(s, "nc.bs.hrss.rm.RmAttachController.doDownload",
				"pkAttach=" + vm.getDataset("dsAttach").find("ATTACHMENT_NAME", small.getFileName()).getString("PK_ATTACHMENT"));
		assertEquals("cover letter", r.getContentAsString());
		assertEquals("text/plain", r.getContentType());
		// Deleting the demo attachment leaves one row in hr_attachment.
		HrssExample.rpc(vm, "delete", "PK_ATTACHMENT=0001RMATT000000001");
		assertEquals(1, count("select count(*) from hr_attachment"));
	}

	/**
	 * Lets a lambda throw checked exceptions, which Runnable cannot.
	 */
	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Fails if the step returns. The AssertionError from fail() is an Error, not an Exception, so
	 * the catch does not swallow it; any thrown exception must carry exactly the expected message.
	 */
	private static void assertRefused(String message, Step step) throws Exception {
		try {
			step.run();
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Digest used to compare the stored password with the one just set.
	 */
	private static String MD5Of(String s) throws Exception {
		return nc.bs.hrss.utils.MD5.digest(s);
	}

	/**
	 * Reads the first column of the first row, so it expects a query that yields a row, such as
	 * count(*); the statement and result set are closed on return.
	 */
	private static int count(String sql) throws Exception {
		try (Statement st = HostDatabase.getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Runs a statement and ignores its result, to change rows behind an open page.
	 */
	private static void exec(String sql) throws Exception {
		try (Statement st = HostDatabase.getConnection().createStatement()) {
			st.execute(sql);
		}
	}
}
