/*
 * Checks the job-information pages: the jobs of the manager's department, a job's juniors, and the
 * people holding a post now or before. Each test signs in as M001, opens a view with request
 * parameters and compares dataset columns as list strings. Because the values helper walks records
 * in iteration order, these comparisons check the order of the codes as well as the codes
 * themselves. The database is reset before every test.
 */
package nc.bs.hrss.jf;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.ViewModel;

import example.HrssExample;

/** Job information: the managed department's jobs, a job's juniors, and who holds a post. */
public class JobInfoTest {

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	/**
	 * Collects one field from every record in iteration order. An empty dataset gives "[]", so a
	 * toString comparison checks content and order together.
	 */
	private static List<String> values(Dataset ds, String field) {
		List<String> list = new ArrayList<String>();
		for (RecordIterator it = ds.recordIterator(); it.hasNext();)
			list.add(it.nextRecord().getString(field));
		return list;
	}

	@Test
	public void jobsOfManagedDepartmentWithSubDepartmentsOrCancelled() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.jf.JobInfo");
		assertEquals("Sales", vm.getDataset("dsQryCon").getString("deptName"));
		// By default only the department's own jobs are listed. isContainsDept=Y adds J0102, and
		// isCanceled=Y with an explicit department adds J0103 instead.
		assertEquals("[J01, J0101]", values(vm.getDataset("jobInfo"), "jobcode").toString());
		assertEquals("[/jf/tabs/JobChg.jsp]", values(vm.getDataset("dsHrssSets"), "PAGE_URL").toString());
		// View properties show the page opening in browse state with only the record-navigation
		// and return buttons.
		assertEquals("browse", vm.properties().getString("billState"));
		assertEquals("moveFirst,movePrev,moveNext,moveLast,return", vm.properties().getString("visibleBtns"));
		vm = HrssExample.open(s, "nc.bs.hrss.jf.JobInfo", "isContainsDept=Y");
		assertEquals("[J01, J0101, J0102]", values(vm.getDataset("jobInfo"), "jobcode").toString());
		vm = HrssExample.open(s, "nc.bs.hrss.jf.JobInfo", "isCanceled=Y", "pkDeptdoc=1001DEPT000002");
		assertEquals("[J01, J0101, J0103]", values(vm.getDataset("jobInfo"), "jobcode").toString());
	}

	@Test
	public void jobShowsItsJuniors() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("M001", "1qaz2wsx"), "nc.bs.hrss.jf.JobInfoBase",
				"pkJob=1001JFJOB000000001");
		// Juniors are joined as "[code name]" pairs separated by commas, after a leading space. A
		// job with no juniors gives a single space, as the next assertion shows.
		assertEquals(" [J0101 Sales adviser],[J0102 Area adviser],[J0103 Telesales]",
				vm.getDataset("jobInfo").getString("junior"));
		assertEquals(" ", ((JobInfoBaseViewModel) vm).getJuniorName("1001JFJOB000000005"));
	}

	@Test
	public void postHoldersNowAndBefore() throws Exception {
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.jf.PsnChg", "pkJob=1001JFJOB000000002");
		// Looked up by job key, the current holders are E002 and M001. By post key with state=1,
		// the earlier holder E003 is listed. With no key at all, the dataset is empty.
		assertEquals("[E002, M001]", values(vm.getDataset("dsPostInfo"), "psncode").toString());
		vm = HrssExample.open(s, "nc.bs.hrss.jf.PsnChg", "pkPost=1001JFJOB000000002", "state=1");
		assertEquals("[E003]", values(vm.getDataset("dsPostInfo"), "psncode").toString());
		vm = HrssExample.open(s, "nc.bs.hrss.jf.PsnChg");
		assertEquals(0, vm.getDataset("dsPostInfo").getPossibleRecordCount());
	}
}
