/*
 * Tests sign-in, the main frame and navigation: greetings and sign-in counts, the pickers, the
 * keep-alive limit, commands that change the session, rights checks, the employee and manager
 * menus, password change and single sign-on. Each test resets the database and signs in through
 * HrssExample. It then opens a view, calls an RPC command on its view model, or runs a controller
 * action, and reads back datasets, controls or session attributes. M001 is used wherever manager
 * features are needed; E001 and E002 act as employees.
 */
package nc.bs.hrss.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** The sign-in, main frame and navigation jobs, through the example's host path. */
public class NavigateTest {

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void mainFrameForManagerShowsDefaultDeptAndPickers() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		Dataset config = vm.getDataset("dsUserConfig");
		// A manager's configuration carries the default managed department, the admin corporation
		// and the language code. The corporation picker's current row is 0001.
		assertEquals("1001DEPT000002", config.getString("mss_pk_dept"));
		assertEquals("1001", config.getString("admin_pk_corp"));
		assertEquals("simpchn", config.getString("hrss_lang_code"));
		assertEquals("0001", vm.getDataset("dsMngCorp").getCurrent().getString("pk_corp"));
		// Both pickers are shown for a manager. For an employee they are ignored, as
		// mainFrameForEmployeeHidesPickers checks.
		assertFalse(vm.getControl("lbDept").isIgnored());
		assertFalse(vm.getControl("lbCorp").isIgnored());
		assertTrue(vm.getDataset("loginInfo").getString("content").startsWith("Hello, Wang Fang!"));
		// The keep-alive command's timeout parameter is 60000 ms.
		assertEquals(60000L, ((com.bstek.dorado.view.control.command.RPCCommand) vm.getControl("keepAlive"))
				.parameters().getLong("timeout"));
	}

	@Test
	public void eachSignInIsCountedAndShownWithItsTime() throws Exception {
		// The reset restores the seeded sign-in count, so the first pass here is the 4th sign-in
		// and the second is the 5th. The regex accepts any date and time but requires the exact
		// count.
		for (int times = 4; times <= 5; times++) {
			ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.navigate.MainFrame");
			String content = vm.getDataset("loginInfo").getString("content");
			assertTrue(content, content.matches("(?s)Hello, Wang Fang!\\s+Since .* signed in " + times
					+ " times\\.\\s+Your last sign-in: \\d{4}-\\d\\d-\\d\\d\\s+at \\d\\d:\\d\\d:\\d\\d\\."));
		}
	}

	@Test
	public void mainFrameForEmployeeHidesPickers() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		assertTrue(vm.getControl("lbDept").isIgnored());
		assertTrue(vm.getControl("edtCorp").isIgnored());
		assertNull(vm.getDataset("dsUserConfig").getString("mss_pk_dept"));
	}

	@Test
	public void signInRefusesWrongPassword() throws Exception {
		try {
			// Only a BusinessException is accepted. Any other exception, or a successful sign-in,
			// fails the test.
			HrssExample.signIn("E001", "nope");
			fail();
		} catch (BusinessException e) {
			// refused
		}
	}

	@Test
	public void keepAliveCountsThenLogsOutPastIdleLimit() throws Exception {
		MockHttpSession s = (MockHttpSession) HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		// maxCount is 30. The loop makes 31 calls (i = 0 to 30), and every one of them must leave
		// the user online.
		int maxCount = 30 * 60 / 60;
		for (int i = 0; i <= maxCount; i++)
			assertNull(HrssExample.rpc(vm, "keepAlive").getString("offline"));
		// After the 31 calls, HRSS_ALIVE_COUNT holds 31. The next call returns offline=Y and
		// invalidates the session, which is why the session is cast to MockHttpSession to read
		// isInvalid.
		assertEquals(maxCount + 1, s.getAttribute("HRSS_ALIVE_COUNT"));
		assertEquals("Y", HrssExample.rpc(vm, "keepAlive").getString("offline"));
		assertTrue(s.isInvalid());
	}

	@Test
	public void mainFrameCommandsChangeSession() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		HrssExample.rpc(vm, "changeManageDept", "pk_deptdoc=1001DEPT000003", "innercode=00020001", "pk_corp=1001");
		assertEquals("1001DEPT000003", s.getAttribute("HRSS_MNG_PK_DEPT"));
		assertEquals("00020001", s.getAttribute("HRSS_MNG_DEPT_INNERCODE"));
		HrssExample.rpc(vm, "changeManageCorp", "pk_corp=0001");
		assertEquals("0001", s.getAttribute("HRSS_MNG_PK_CORP"));
		// Changes that name corporation 1002 have no effect: the managed department, its inner
		// code, the login corporation and the managed corporation all keep their earlier values.
		HrssExample.rpc(vm, "changeManageDept", "pk_deptdoc=1001DEPT000001", "innercode=0001", "pk_corp=1002");
		HrssExample.rpc(vm, "changeManageCorp", "pk_corp=1002");
		assertEquals("1001DEPT000003", s.getAttribute("HRSS_MNG_PK_DEPT"));
		assertEquals("00020001", s.getAttribute("HRSS_MNG_DEPT_INNERCODE"));
		assertEquals("1001", s.getAttribute("HRSS_PK_CORP"));
		assertEquals("0001", s.getAttribute("HRSS_MNG_PK_CORP"));
		HrssExample.rpc(vm, "changeLang", "langCode=english");
		assertEquals("english", s.getAttribute("HRSS_LANG_CODE"));
		// Called without langCode, changeLang falls back to simpchn.
		HrssExample.rpc(vm, "changeLang");
		assertEquals("simpchn", s.getAttribute("HRSS_LANG_CODE"));
		// The report login returns the signed-in user code, a fixed "design" value, and the
		// requested code encoded with nc.vo.framework.rsa.Encode.
		ParameterSet out = HrssExample.rpc(vm, "getReportInfo", "code=SN1");
		assertEquals("M001", out.getString("reportLoginU"));
		assertEquals("design", out.getString("reportLoginD"));
		assertEquals(new nc.vo.framework.rsa.Encode().encode("SN1"), out.getString("reportLoginS"));
	}

	@Test
	public void funcEnabledFollowsUserRights() throws Exception {
		// funcEnabled takes only a function code. Each block therefore first sends a request on
		// the session whose rights are being checked.
		HrssExample.request(HrssExample.signIn("E001", "1qaz2wsx"), new String[0]);
		assertTrue(MainFrameViewModel.funcEnabled("E0029001"));
		assertTrue(MainFrameViewModel.funcEnabled("E0029004"));
		assertFalse(MainFrameViewModel.funcEnabled("E0020301"));
		// For M001 with the login unit set to 1002, E0029001 is not enabled.
		HrssExample.request(HrssExample.signIn("M001", "1qaz2wsx"), new String[0]).getSession()
				.setAttribute("HRSS_PK_CORP", "1002");
		assertFalse(MainFrameViewModel.funcEnabled("E0029001"));
	}

	@Test
	public void employeeNavigationShowsAccessibleItemsSetsAndReport() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.NavigateEmployee");
		Dataset items = vm.getDataset("dsEssItems");
		// E00201 appears twice among the items, so count is used here rather than find.
		assertEquals(2, count(items, "FUN_CODE", "E00201"));
		assertEquals("Education", items.find("FUN_CODE", "E00201").getString("FUN_NAME"));
		assertNotNull(items.find("FUN_CODE", "E0022000"));
		// An item without rights stays in the employee list with ACCESSIBLE false. In the manager
		// menu such entries are dropped instead, as the next test shows.
		assertFalse(items.find("FUN_CODE", "E0020304").getBoolean("ACCESSIBLE"));
		assertTrue(items.find("FUN_CODE", "E0020301").getBoolean("ACCESSIBLE"));
		assertEquals("Leave application", items.find("FUN_CODE", "E0020901").getString("FUN_NAME"));
		assertEquals("ess-default-icon.png", vm.getDataset("dsEssBlocks").getString("ICON"));
		// moveFirst makes sure the display code is read from the first item.
		items.moveFirst();
		assertEquals("1", items.getString("DISP_CODE"));
	}

	@Test
	public void managerNavigationDropsBlocksAndItemsWithoutRights() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.NavigateManager");
		// For the manager, block E00499 and item E0040102 are left out entirely, leaving 3 blocks.
		assertNull(vm.getDataset("dsMssBlocks").find("FUN_CODE", "E00499"));
		assertEquals(3, vm.getDataset("dsMssBlocks").getPossibleRecordCount());
		assertNull(vm.getDataset("dsMssItems").find("FUN_CODE", "E0040102"));
		assertNotNull(vm.getDataset("dsMssItems").find("FUN_CODE", "E0040301"));
		assertEquals(4, vm.getDataset("dsManagerRpt").getPossibleRecordCount());
		// Without a code parameter, getReportInfo still reports the signed-in user.
		assertEquals("M001", HrssExample.rpc(vm, "getReportInfo").getString("reportLoginU"));
	}

	@Test
	public void changePasswordChecksOldAndRulesThenStores() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.ChangePswd");
		// set writes only the named fields into the current record, and the others keep their
		// values. That is why the later call changing only NEW_PSWD1 still carries the correct old
		// password.
		HrssExample.set(vm, "dsChangePswd", "ORIGIN_PSWD=wrong", "NEW_PSWD1=abc12345");
		assertRefused(vm, "HRSS-NAVIGATE-000021");
		HrssExample.set(vm, "dsChangePswd", "ORIGIN_PSWD=1qaz2wsx", "NEW_PSWD1=abcdefgh");
		// An all-letter password breaks the letters-and-digits rule even when the old password is
		// correct.
		assertRefused(vm, "letters and digits");
		HrssExample.set(vm, "dsChangePswd", "NEW_PSWD1=abc12345");
		HrssExample.rpc(vm, "changePswd");
		// Signing in with the new password proves it was stored. Switching back to the earlier
		// password is then refused as already used.
		HrssExample.signIn("E001", "abc12345");
		HrssExample.set(vm, "dsChangePswd", "ORIGIN_PSWD=abc12345", "NEW_PSWD1=1qaz2wsx");
		assertRefused(vm, "used before");
	}

	@Test
	public void changePasswordWithoutLevelStoresDirectly() throws Exception {
		HttpSession s = HrssExample.signIn("E002", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.ChangePswd");
		// For E002 even a one-character password is accepted and works at the next sign-in.
		HrssExample.set(vm, "dsChangePswd", "ORIGIN_PSWD=1qaz2wsx", "NEW_PSWD1=x");
		HrssExample.rpc(vm, "changePswd");
		HrssExample.signIn("E002", "x");
	}

	@Test
	public void loginInfoShowsContentParameter() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.navigate.LoginInfo", "loginContent=hello");
		assertEquals("hello", vm.getDataset("loginInfo").getString("content"));
	}

	@Test
	public void singleSignOnRedirectsOrRefuses() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		MockHttpServletResponse r = HrssExample.action(s, "nc.bs.hrss.navigate.NcSSOController.doGotoNC");
		// For E001, doGotoNC redirects to the login page with the user key. After the login unit
		// is switched to 1002, it throws the message code instead of redirecting.
		assertEquals("/login.jsp?clienttype=portal&key=1001USER00001", r.getRedirectedUrl());
		s.setAttribute("HRSS_PK_CORP", "1002");
		try {
			HrssExample.action(s, "nc.bs.hrss.navigate.NcSSOController.doGotoNC");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-NAVIGATE-000001", e.getMessage());
		}
	}

	/**
	 * Runs changePswd on whatever the dataset currently holds. It requires a BusinessException
	 * whose message contains the given text, so a successful change fails the test.
	 */
	private static void assertRefused(ViewModel vm, String message) throws Exception {
		try {
			HrssExample.rpc(vm, "changePswd");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	/**
	 * Counts records whose field equals value. A record with a null field never matches, because
	 * equals is called on value.
	 */
	private static int count(Dataset ds, String field, String value) {
		int n = 0;
		for (com.bstek.dorado.data.RecordIterator it = ds.recordIterator(); it.hasNext();)
			if (value.equals(it.nextRecord().getString(field)))
				n++;
		return n;
	}
}
