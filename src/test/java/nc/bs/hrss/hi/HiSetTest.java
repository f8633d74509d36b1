/*
 * Checks the info-set pages for user E001 against a database reset before each test. Education is
 * saved directly, so the record numbers and the main table are rewritten on submit. Work
 * experience needs approval, so changes wait in the set-change tables until doSubmit, which queues
 * notices. It also covers work information and part-time posts seen by the person or their
 * manager. Results are read back with raw SQL through rows.
 */
package nc.bs.hrss.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.bs.hrss.view.control.UFMenu;
import nc.jdbc.framework.HostDatabase;
import nc.jdbc.framework.PersistenceManager;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Info-set pages (own sets with and without approval, work information, part-time posts). */
public class HiSetTest {

	/**
	 * These are view parameters for the education set and the work set of the same person.
	 */
	private static final String[] EDU = { "pkHrssSets=1001HRSSSETS00001", "pkPsnbasdoc=0001PSNBAS00001", "pkPsndoc=1001PSN0000001" };
	private static final String[] WORK = { "pkHrssSets=1001HRSSSETS00002", "pkPsnbasdoc=0001PSNBAS00001", "pkPsndoc=1001PSN0000001" };

	/**
	 * This is the E001 session, signed in again after each reset.
	 */
	private HttpSession liMing;

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		liMing = HrssExample.signIn("E001", "1qaz2wsx");
	}

	/**
	 * Flattens a query result into text: columns are joined by a space and rows by a comma, and
	 * SQL NULL appears as the word null. For example, the rows (2, NULL) and (0, workpost) give "2
	 * null,0 workpost", and no rows give "".
	 */
	static String rows(String sql, String... args) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						sb.append(i > 1 ? " " : sb.length() > 0 ? "," : "").append(rs.getString(i));
				}
			}
		}
		return sb.toString();
	}

	private static void newEdu(ViewModel vm, String education) {
		// Inserts an education row for the person of EDU with only the education field set.
		HrssExample.insert(vm, "dsHiInfoSet", "PK_PSNBASDOC=0001PSNBAS00001", "PK_PSNDOC=1001PSN0000001", "EDUCATION=" + education);
	}

	@Test
	public void directSetSavesRenumbersAndSynchronizesTheMainTable() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.EducationInfo", EDU);
		assertFalse(vm.getControl("functionMenuBar").isIgnored());
		Dataset ds = vm.getDataset("dsHiInfoSet");
		ds.find("PK_PSNDOC_SUB", "1001EDU00000000001").setString("SCHOOL", "South College");
		newEdu(vm, "PHD");
		HrssExample.submit(vm);
		// Record numbers run from 0 for the new row, which alone has lastflag Y. The older rows
		// are shifted to 1 and 2, and the edit of an existing row is saved in the same submit.
		assertEquals("0 Y PHD,1 N RPDEFEDU000000001,2 N RPDEFEDU000000002", rows("select recordnum, lastflag, education"
				+ " from hi_psndoc_edu where pk_psnbasdoc = '0001PSNBAS00001' order by recordnum"));
		assertEquals("South College", rows("select school from hi_psndoc_edu where pk_psndoc_sub = '1001EDU00000000001'"));
		// A direct set also copies the newest education into the person's main record.
		assertEquals("PHD", rows("select education from bd_psnbasdoc where pk_psnbasdoc = '0001PSNBAS00001'"));
	}

	@Test
	public void recordNumbersCloseTheGapsOfDeletionsAndInsertsKeepOneLastRecord() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.EducationInfo", EDU);
		HrssExample.delete(vm, "dsHiInfoSet", "PK_PSNDOC_SUB=1001EDU00000000002");
		HrssExample.submit(vm);
		// Deleting one of the two rows renumbers the survivor to 0 and makes it the last record.
		assertEquals("0 Y RPDEFEDU000000002", rows("select recordnum, lastflag, education from hi_psndoc_edu"
				+ " where pk_psnbasdoc = '0001PSNBAS00001'"));
		vm = HrssExample.open(liMing, "nc.bs.hrss.hi.EducationInfo", EDU);
		newEdu(vm, "A");
		newEdu(vm, "B");
		HrssExample.submit(vm);
		// Rows inserted in one save are numbered newest first, so B, inserted last, gets 0.
		assertEquals("0 Y B,1 N A,2 N RPDEFEDU000000002", rows("select recordnum, lastflag, education from hi_psndoc_edu"
				+ " where pk_psnbasdoc = '0001PSNBAS00001' order by recordnum"));
	}

	@Test
	public void insertsAndADeletionInOneSaveKeepEachNumberOnce() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.EducationInfo", EDU);
		HrssExample.delete(vm, "dsHiInfoSet", "PK_PSNDOC_SUB=1001EDU00000000001");
		newEdu(vm, "A");
		newEdu(vm, "B");
		HrssExample.submit(vm);
		// A deletion mixed with inserts must still give each number from 0 to 2 exactly once.
		assertEquals("0 B,1 A,2 RPDEFEDU000000001", rows("select recordnum, education from hi_psndoc_edu"
				+ " where pk_psnbasdoc = '0001PSNBAS00001' order by recordnum"));
	}

	@Test
	public void approvalSetKeepsChangesPendingUntilSubmittedAndNotifies() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		// A set with approval opens its menu in checkInit while nothing is pending.
		assertEquals("checkInit", ((UFMenu) vm.getControl("functionMenuBar")).getInitStatus());
		Dataset ds = vm.getDataset("dsHiInfoSet");
		ds.find("PK_PSNDOC_SUB", "1001WRK00000000002").setString("WORKPOST", "Manager");
		ds.deleteRecord(ds.find("PK_PSNDOC_SUB", "1001WRK00000000001"));
		HrssExample.submit(vm);
		// Saving an approval set leaves the work table unchanged and records the changes as a
		// pending alteration.
		assertEquals("Clerk", rows("select workpost from hi_psndoc_work where pk_psndoc_sub = '1001WRK00000000002'"));
		// The log holds one row per change in record order: the deletion has mode 2 and no fields,
		// and the edit has mode 0 and names workpost.
		assertEquals("2 null,0 workpost", rows("select l.alter_mode, l.modified_fields from hrss_setlog l join hrss_setalter a"
				+ " on a.pk_setalter = l.pk_setalter where a.data_status = 0 order by l.recordorder"));
		vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		ds = vm.getDataset("dsHiInfoSet");
		// On reopening, the pending changes are laid over the data, so one row shows Manager and a
		// hint is set.
		assertEquals(1, ds.getPossibleRecordCount());
		assertEquals("Manager", ds.getString("WORKPOST"));
		assertEquals("checkModified", ((UFMenu) vm.getControl("functionMenuBar")).getInitStatus());
		assertEquals("HRSS-HI-000172", vm.properties().getString("__hint"));
		HrssExample.rpc(vm, "doSubmit");
		// doSubmit moves the alteration to status 1 and writes one notice per receiver, each with
		// its email address.
		assertEquals("1", rows("select data_status from hrss_setalter"));
		assertEquals("1001USER00002 wangfang@example.com,1001USER00003 zhaolei@example.com",
				rows("select receiver, email from hr_notice_outbox order by receiver"));
		assertTrue(rows("select content from hr_notice_outbox").startsWith("E001 Li Ming (Administration): Work experience changed"));
		vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		assertEquals("checkSubmited", ((UFMenu) vm.getControl("functionMenuBar")).getInitStatus());
		// After submission the menu is in checkSubmited, and doUndo removes the alteration
		// entirely.
		HrssExample.rpc(vm, "doUndo");
		assertEquals("", rows("select pk_setalter from hrss_setalter"));
	}

	@Test
	public void setChangeNoticeGoesToEachReceiversOwnAddress() throws Exception {
		PersistenceManager.getInstance().getJdbcSession().getConnection().createStatement().executeUpdate(
				"update pub_sysinit set value = '1001USER00004,1001USER00002' where initcode = 'HRSS_SETCHECK'");
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		HrssExample.set(vm, "dsHiInfoSet", "WORKPOST=Manager");
		HrssExample.submit(vm);
		HrssExample.rpc(vm, "doSubmit");
		assertEquals("1001USER00002 wangfang@example.com,1001USER00004 chenjing@example.com",
				rows("select receiver, email from hr_notice_outbox order by receiver"));
	}

	@Test
	public void pendingChangeThatNoLongerFitsTheSetIsHintedAndUnchangedRecordsDropIt() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		vm.getDataset("dsHiInfoSet").find("PK_PSNDOC_SUB", "1001WRK00000000002").setString("WORKPOST", "Manager");
		HrssExample.submit(vm);
		PersistenceManager.getInstance().getJdbcSession().getConnection().createStatement()
				.executeUpdate("update hi_psndoc_work set workpost = 'Director' where pk_psndoc_sub = '1001WRK00000000002'");
		vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkRecord", WORK);
		assertEquals("HRSS-HI-000114", vm.properties().getString("__hint"));
		// Setting the field to the stored value makes the record unchanged, and saving then drops
		// the pending alteration.
		vm.getDataset("dsHiInfoSet").find("PK_PSNDOC_SUB", "1001WRK00000000002").setString("WORKPOST", "Director");
		HrssExample.submit(vm);
		assertEquals("", rows("select pk_setalter from hrss_setalter"));
	}

	@Test
	public void workInfoShowsOwnRecordOrThePartTimePostInTheManagedDepartment() throws Exception {
		ViewModel vm = HrssExample.open(liMing, "nc.bs.hrss.hi.WorkInfo", EDU);
		assertEquals("Administration", vm.getDataset("dsHiInfoSet").getString("DEPTNAME"));
		assertEquals("2021-07-01", vm.getDataset("dsHiInfoSet").getString("INDUTYDATE"));
		assertEquals("Officer", vm.getDataset("dsHiInfoSet").getString("DUTYNAME"));
		// M001 opening the same person's work info sees one record, the post in Sales, instead of
		// that person's own record.
		vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.hi.WorkInfo", EDU);
		Dataset ds = vm.getDataset("dsHiInfoSet");
		assertEquals(1, ds.getPossibleRecordCount());
		assertEquals("Sales", ds.getString("DEPTNAME"));
		assertEquals("Sales adviser", ds.getString("PK_OM_JOB"));
		assertEquals("2022-01-01", ds.getString("INDUTYDATE"));
	}

	@Test
	public void partTimePostsAreLimitedToTheManagedDepartmentUnlessInCharge() throws Exception {
		// The person sees both part-time posts, while M001 sees only the one in department
		// 1001DEPT000002.
		assertEquals(2, HrssExample.open(liMing, "nc.bs.hrss.hi.PsnPart", EDU).getDataset("dsPsnPart").getPossibleRecordCount());
		HttpSession wangFang = HrssExample.signIn("M001", "1qaz2wsx");
		Dataset ds = HrssExample.open(wangFang, "nc.bs.hrss.hi.PsnPart", EDU).getDataset("dsPsnPart");
		assertEquals(1, ds.getPossibleRecordCount());
		assertEquals("1001DEPT000002", ds.getString("PK_DEPTDOC"));
		ds = HrssExample.open(wangFang, "nc.bs.hrss.hi.PsnPart", "pkPsnbasdoc=0001PSNBAS00004").getDataset("dsPsnPart");
		// For a person outside that scope, M001 gets no current record.
		assertNull(ds.getCurrent());
		// isCharged is checked after a request on the M001 session, and a null first key gives
		// false.
		HrssExample.request(wangFang, new String[0]);
		assertTrue(MssViewerCheck.isCharged("0001PSNBAS00004", "0001PSNBAS00002"));
		assertTrue(MssViewerCheck.isCharged("0001PSNBAS00003", "0001PSNBAS00002"));
		assertFalse(MssViewerCheck.isCharged("0001PSNBAS00001", "0001PSNBAS00002"));
		assertFalse(MssViewerCheck.isCharged(null, "0001PSNBAS00002"));
	}
}
