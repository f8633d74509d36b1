/*
 * Exercises the personnel-information pages end to end. Each test signs a user in through
 * HrssExample, then either opens a view or runs a controller action on that session, and checks
 * the resulting controls, datasets or database row. The database is reset before every test, so
 * data written by one test, such as an uploaded photo, is never seen by the next. Several tests
 * change the HRSS_PK_CORP session attribute partway through and open the same page again, to
 * compare what the page shows from another login unit.
 */
package nc.bs.hrss.hi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.tabset.FrameTab;
import com.bstek.dorado.view.control.tabset.TabSet;

import example.HrssExample;

/** Personnel information pages, through the example's host path. */
public class HiTest {

	/**
	 * Basic-person key passed as a ready-made "name=value" parameter, the form HrssExample.open
	 * and action take after the view or action name.
	 */
	private static final String LI_MING = "pkPsnbasdoc=0001PSNBAS00001";

	/**
	 * Needed because the upload action writes to the shared database; without the reset, the
	 * null-photo assertions would depend on test order.
	 */
	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * Reads the stored photo straight from bd_psnbasdoc over the persistence manager's JDBC
	 * connection, so the tests check what an upload really wrote and not only what the download
	 * action returns. Callers pass keys of existing rows, because rs.next() is not checked. A null
	 * result means the row exists but holds no photo.
	 */
	static byte[] photo(String pkPsnbasdoc) throws Exception {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection()
				.prepareStatement("select photo from bd_psnbasdoc where pk_psnbasdoc = ?")) {
			ps.setString(1, pkPsnbasdoc);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getBytes(1);
			}
		}
	}

	@Test
	public void employeeInfoMainOpensOneTabPerSetAndFallsBackToTheGroup() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.hi.EmployeeInfoMain", LI_MING, "pkPsndoc=1001PSN0000001");
		// The tab is looked up by information-set key. Its path carries both person keys plus the
		// set key, which shows that each set opens as its own frame tab.
		FrameTab tab = (FrameTab) ((TabSet) vm.getControl("tabsetForm")).getTab("1001HRSSSETS00002");
		assertEquals("Work experience", tab.getLabel());
		assertEquals("/customInfoSet.show.d?pkPsnbasdoc=0001PSNBAS00001&pkPsndoc=1001PSN0000001&pkHrssSets=1001HRSSSETS00002",
				tab.getPath());
		// With the login unit switched to 1002, the set expected is the 0001 one, and its tab path
		// gains crossCorpFlag=Y.
		s.setAttribute("HRSS_PK_CORP", "1002");
		vm = HrssExample.open(s, "nc.bs.hrss.hi.EmployeeInfoMain", LI_MING, "pkPsndoc=1001PSN0000001");
		tab = (FrameTab) ((TabSet) vm.getControl("tabsetForm")).getTab("0001HRSSSETS00001");
		assertTrue(tab.getPath().endsWith("&pkHrssSets=0001HRSSSETS00001&crossCorpFlag=Y"));
	}

	@Test
	public void employeeQueryConditionStartsAtTheManagedDepartment() throws Exception {
		// Only the manager account M001 has a managed department, so the query condition starts
		// with that department, its inner code, and sub-departments excluded.
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.hi.EmployeeInfoQuery");
		Dataset ds = vm.getDataset("dsCondition");
		assertEquals("Sales", ds.getString("deptName"));
		assertEquals("0002", ds.getString("deptInnerCode"));
		assertEquals("N", ds.getString("includeSubDept"));
	}

	@Test
	public void deptChangeHistoryShowsMainPostsOfTheLoginUnitToOthers() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.hi.PsnDeptChg", LI_MING);
		// The same person's history gives 2 rows from the manager's own unit and 0 once
		// HRSS_PK_CORP is 1002, so the rows depend on the login unit.
		assertEquals(2, vm.getDataset("dsPsnDeptChg").getPossibleRecordCount());
		s.setAttribute("HRSS_PK_CORP", "1002");
		vm = HrssExample.open(s, "nc.bs.hrss.hi.PsnDeptChg", LI_MING);
		assertEquals(0, vm.getDataset("dsPsnDeptChg").getPossibleRecordCount());
		vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.hi.PsnDeptChg", LI_MING);
		assertEquals("Administration", vm.getDataset("dsPsnDeptChg").find("PK_PSNDOC_SUB", "1001DCHG0000000002").getString("DEPTNAME"));
	}

	@Test
	public void photoUploadStoresAnImageAndDownloadGivesItBack() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		// The file path is relative, so the test must run from the directory that holds
		// example/photo.png.
		HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doUpload", LI_MING, "file=example/photo.png");
		byte[] png = Files.readAllBytes(Path.of("example/photo.png"));
		assertArrayEquals(png, photo("0001PSNBAS00001"));
		// The download body must equal the uploaded bytes exactly. A person without a photo gets
		// an empty body rather than an exception.
		assertArrayEquals(png, HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doDownload", LI_MING).getContentAsByteArray());
		assertEquals(0, HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doDownload", "pkPsnbasdoc=0001PSNBAS00002")
				.getContentAsByteArray().length);
	}

	@Test
	public void photoUploadRefusesOtherFilesAndOtherPersons() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		// A text file under an image-like name prefix, used to check that content that is not an
		// image is not stored.
		Path text = Files.createTempFile("photo", ".txt");
		Files.writeString(text, "not an image");
		// No exception is expected here, since any exception would fail the test; the refusal
		// shows only as the photo column staying null.
		HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doUpload", LI_MING, "file=" + text);
		assertNull(photo("0001PSNBAS00001"));
		// An unknown person key and then a person other than the signed-in E001 are both refused,
		// and both rows stay without a photo.
		HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doUpload", "pkPsnbasdoc=nobody", "file=example/photo.png");
		assertNull(photo("0001PSNBAS00001"));
		HrssExample.action(s, "nc.bs.hrss.hi.PhotoController.doUpload", "pkPsnbasdoc=0001PSNBAS00002", "file=example/photo.png");
		assertNull(photo("0001PSNBAS00002"));
	}

	@Test
	public void psnMapShowsChildrenFromTheMapAndFromTheOrganisation() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.hi.PsnMap");
		Dataset child = vm.getDataset("dsChild");
		// Opened without parameters, the map lists 2 children; one of them is a department found
		// by its org key.
		assertEquals(2, child.getPossibleRecordCount());
		assertEquals("Wang Fang", child.find("PK_ORG", "1001DEPT000002").getString("DISP_NAME"));
		// At map node 1001PSNMAP00000001, person 0001PSNBAS00002 is not a child, while
		// 0001PSNBAS00003 is, under its own map key.
		vm = HrssExample.open(s, "nc.bs.hrss.hi.PsnMap", "pkPsnMap=1001PSNMAP00000001");
		child = vm.getDataset("dsChild");
		assertNull(child.find("PK_ORG", "0001PSNBAS00002"));
		assertEquals("1001PSNMAP00000003", child.find("PK_ORG", "0001PSNBAS00003").getString("PK_PSNMAP"));
		// Opening by org key resolves the enclosing map node into dsParent.
		vm = HrssExample.open(s, "nc.bs.hrss.hi.PsnMap", "pkOrg=1001DEPT000003");
		assertEquals("1001PSNMAP00000001", vm.getDataset("dsParent").getString("PARENT_PSNMAP"));
		assertEquals("Chen Jing", vm.getDataset("dsChild").find("PK_ORG", "0001PSNBAS00004").getString("DISP_NAME"));
		// Each pair holds a bad parameter and the message code it must raise. fail(bad[0]) names
		// the parameter that was wrongly accepted.
		for (String[] bad : new String[][] { { "pkOrg=1001DEPT000002", "HRSS-HI-000086" }, { "pkOrg=none", "HRSS-HI-000085" },
				{ "pkPsnMap=none", "HRSS-HI-000085" } }) {
			try {
				HrssExample.open(s, "nc.bs.hrss.hi.PsnMap", bad[0]);
				fail(bad[0]);
			} catch (BusinessException e) {
				assertEquals(bad[1], e.getMessage());
			}
		}
	}
}
