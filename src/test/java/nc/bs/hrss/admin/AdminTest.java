/*
 * Exercises the info-set, page-setting, manage-page and personnel-map pages through the example
 * helpers and checks the results directly in the database. Before each test the host database is
 * reset and a session is signed in as M001. Several tests set HRSS_MNG_PK_CORP to 0001 so that
 * they act as the group instead of corp 1001.
 */
package nc.bs.hrss.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.tabset.TabSet;

import example.HrssExample;

/** Info-set management, page settings and personnel map management, through the example's host path. */
public class AdminTest {

	private HttpSession session;

	@Before
	public void signIn() throws Exception {
		HostDatabase.reset();
		session = HrssExample.signIn("M001", "1qaz2wsx");
	}

	/**
	 * Returns the first column of the first row as a string, or null when nothing matches. Counts
	 * come back as text, which is why they are compared with "0" or "2".
	 */
	static String value(String sql, String... args) throws Exception {
		try (PreparedStatement ps = PersistenceManager.getInstance().getJdbcSession().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void saveInfoSetStoresChangesAndClearsTheirProfiles() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.InfoSetManage");
		// Corp 1001 sees two defdoc types; the group view in the next test sees four.
		assertEquals(2, vm.getDataset("dsHrDefdocType").getPossibleRecordCount());
		HrssExample.set(vm, "dsHrssSets", "EDIT_FLAG=Y");
		HrssExample.rpc(vm, "saveInfoSet");
		assertEquals("Y", value("select edit_flag from hrss_sets where pk_hrss_sets = '1001HRSSSETS00002'"));
		// Editing a set drops the saved form of that set, while one other form of user 1001
		// remains.
		assertEquals("0", value("select count(*) from mmt_autoforms where form_name = '1001HRSSSETS00002'"));
		assertEquals("1", value("select count(*) from mmt_autoforms where user_id = '1001'"));
	}

	@Test
	public void groupCopiesOnlyNewCommonSetsToConfiguredCorps() throws Exception {
		session.setAttribute("HRSS_MNG_PK_CORP", "0001");
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.InfoSetManage");
		assertEquals(4, vm.getDataset("dsHrDefdocType").getPossibleRecordCount());
		Dataset ds = vm.getDataset("dsHrssSets");
		// The group inserts one new set of type C and one of type S.
		for (String type : new String[] { "C", "S" }) {
			Record r = ds.insertRecord();
			r.setString("PK_HRSS_SETS", "0001HRSSSETSNEW0" + type);
			r.setString("PK_CORP", "0001");
			r.setString("DISP_NAME", "Family " + type);
			r.setString("SET_TYPE", type);
			r.setString("SET_CLASS", "00000000000000000004");
			r.setInt("DISP_SEQ", 3);
		}
		HrssExample.rpc(vm, "saveInfoSet");
		assertEquals("2", value("select count(*) from hrss_sets where disp_name like 'Family%' and pk_corp = '0001'"));
		// Only the C set is copied to corp 1001, under a key that starts with that corp's code;
		// the S set is not copied.
		assertTrue(value("select pk_hrss_sets from hrss_sets where pk_corp = '1001' and disp_name = 'Family C'").startsWith("1001"));
		assertNull(value("select pk_hrss_sets from hrss_sets where pk_corp = '1001' and disp_name = 'Family S'"));
	}

	@Test
	public void copyTakesTheGroupProfileOfTheSameSetUnderTheCorp() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.InfoSetManage");
		// The copy gives corp 1001 the group's form for set 00001, with its two elements in order
		// and a two-column table. The group's own element group 1 still has its two elements.
		HrssExample.rpc(vm, "copyMarmotInfoFromGroupdef");
		assertEquals("EDUCATION,SCHOOL", value("select group_concat(e.field_name order by e.id) from mmt_autoforms f "
				+ "join mmt_autoform_groups g on g.autoform_id = f.id join mmt_autoform_elements e on e.group_id = g.id "
				+ "where f.user_id = '1001' and f.form_name = '1001HRSSSETS00001'"));
		assertEquals("2", value("select count(*) from mmt_datatable_columns c join mmt_datatables t on c.datatable_id = t.id "
				+ "where t.user_id = '1001' and t.table_name = '1001HRSSSETS00001'"));
		assertEquals("2", value("select count(*) from mmt_autoform_elements where group_id = 1"));
	}

	@Test
	public void restoreDropsCorpSetsButResetsGroupSetsToDefaults() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.InfoSetManage");
		// For corp 1001, restoring the class deletes every corp set and the form of set 00002, and
		// leaves one form.
		HrssExample.rpc(vm, "restore", "SET_CLASS=00000000000000000004");
		assertEquals("0", value("select count(*) from hrss_sets where pk_corp = '1001'"));
		assertEquals("0", value("select count(*) from mmt_autoforms where form_name = '1001HRSSSETS00002'"));
		assertEquals("1", value("select count(*) from mmt_autoforms where user_id = '1001'"));
		session.setAttribute("HRSS_MNG_PK_CORP", "0001");
		vm = HrssExample.open(session, "nc.bs.hrss.admin.InfoSetManage");
		HrssExample.rpc(vm, "restore", "SET_CLASS=00000000000000000004");
		// For the group, restore resets sets to their defaults and leaves no group forms: nine
		// sets after the first class, ten after the second.
		assertEquals("9", value("select count(*) from hrss_sets where pk_corp = '0001'"));
		assertEquals("0", value("select count(*) from mmt_autoforms where user_id = '0001'"));
		HrssExample.rpc(vm, "restore", "SET_CLASS=00000000000000000011");
		assertEquals("10", value("select count(*) from hrss_sets where pk_corp = '0001'"));
	}

	@Test
	public void pageSettingsDeleteKeepsInfoSetProfiles() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.PageSetting");
		// The root record whose DISP_NAME is the resource key HRSS-ADMIN-000001 maps to page E004.
		assertEquals("HRSSPAGE00000000E004", vm.getDataset("dsRoot").find("DISP_NAME", "HRSS-ADMIN-000001").getString("PK_HRSS_PAGES"));
		HrssExample.rpc(vm, "deleteAllPageSettings");
		// Deleting all page settings clears the data tables of user 1001 but keeps info-set form
		// 00002 and the group's elements.
		assertEquals("1001HRSSSETS00002", value("select group_concat(form_name) from mmt_autoforms where user_id = '1001'"));
		assertEquals("0", value("select count(*) from mmt_datatables where user_id = '1001'"));
		assertEquals("2", value("select count(*) from mmt_autoform_elements where group_id = 1"));
	}

	@Test
	public void managePageShowsPersonnelMapTabToTheGroupOnly() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.ManagePage");
		// The personnel map tab is hidden for corp 1001 and shown once the managed corp is 0001.
		assertFalse(((TabSet) vm.getControl("tabsetManage")).getTab("tabPsnMapManage").isVisible());
		session.setAttribute("HRSS_MNG_PK_CORP", "0001");
		vm = HrssExample.open(session, "nc.bs.hrss.admin.ManagePage");
		assertTrue(((TabSet) vm.getControl("tabsetManage")).getTab("tabPsnMapManage").isVisible());
	}

	@Test
	public void psnMapManageTranslatesAndRefusesAChildMappedTwice() throws Exception {
		ViewModel vm = HrssExample.open(session, "nc.bs.hrss.admin.PsnMapManage");
		Dataset ds = vm.getDataset("dsHrssPsnMap");
		// Loaded records get display names and person icons, yet the dataset is not marked as
		// modified.
		assertEquals("Sales", ds.find("MAP_CHILD_ID", "1001DEPT000002").getString("DISP_NAME"));
		Record psn = ds.find("MAP_CHILD_ID", "0001PSNBAS00003");
		assertEquals("Zhao Lei", psn.getString("DISP_NAME"));
		assertEquals("../images/icon/manicon.gif", psn.getString("ICON_PATH"));
		assertFalse(ds.isModified());
		// A child that is already mapped must be refused with HRSS-ADMIN-000042.
		Record r = HrssExample.insert(vm, "dsHrssPsnMap", "PK_HRSS_PSNMAP=1001PSNMAP00000009",
				"MAP_PARENT_ID=1001PSNMAP00000001", "MAP_CHILD_ID=0001PSNBAS00003", "MAP_CHILD_TYPE=P");
		try {
			HrssExample.submit(vm);
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-ADMIN-000042", e.getMessage());
		}
		// With a different child the same record saves, and reopening the page shows the icon for
		// that person.
		r.setString("MAP_CHILD_ID", "0001PSNBAS00004");
		HrssExample.submit(vm);
		ds = HrssExample.open(session, "nc.bs.hrss.admin.PsnMapManage").getDataset("dsHrssPsnMap");
		assertEquals("../images/icon/womanicon.gif", ds.find("PK_HRSS_PSNMAP", "1001PSNMAP00000009").getString("ICON_PATH"));
	}
}
