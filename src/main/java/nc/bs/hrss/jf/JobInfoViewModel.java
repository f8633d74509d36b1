/*
 * Lists jobs for a department scope and adds a fixed job-change entry to the tab list. jobInfo is
 * filled from the JobVOs that queryAllJobAndDesc returns for the session corp. They are filtered
 * by an IN condition over department keys: either the chosen department or the login's managed
 * department, optionally widened to every department whose innerCode starts with that department's
 * innerCode. dsHrssSets gets an extra entry pointing to URL_CHANGEJOB and is re-sorted by
 * DISP_SEQ.
 */
package nc.bs.hrss.jf;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.trm.activity.TrmActApproveStatusButtonFactory;
import nc.bs.hrss.utils.DatasetSort;
import nc.bs.hrss.utils.SortDescriptor;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.itf.hr.jf.ORGDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.om.om_005.JobAndDesc;
import nc.vo.om.om_005.JobVO;
import nc.vo.pub.BusinessException;

/**
 * 
 * 岗位信息查询
 * 
 */
public class JobInfoViewModel extends UFViewModel {

	/**
	 * 员工调动URL
	 */
	private static final String URL_CHANGEJOB = "/jf/tabs/JobChg.jsp";

	/**
	 * The parent is initialised with a TrmActApproveStatusButtonFactory rather than the factory
	 * passed in. Of the BillState objects built, only browse is registered, with four navigation
	 * buttons and return enabled and visible.
	 */
	@Override
	protected void initBillState(ButtonFactory buttonFactory) {
		super.initBillState(new TrmActApproveStatusButtonFactory());
		BillState bills;

		// 初始状态
		bills = new BillState("init");

		// 配置浏览状态下的可见可用按钮
		bills = new BillState("browse");
		bills.addEnableBtns(new String[] { "moveFirst", "movePrev", "moveNext",
				"moveLast", "return" });
		bills.addVisibleBtns(new String[] { "moveFirst", "movePrev", "moveNext",
				"moveLast", "return" });

		addBillState(bills);
	}

	@Override
	protected void doLoadData() throws Exception {

		// 如果状态是浏览状态，装载数据
		if (1 == getState()) {
			// jobInfo is loaded explicitly only when getState() is 1, before the parent's own
			// loading.
			Dataset dsJobInfo = this.getDataset("jobInfo");
			dsJobInfo.load();

		}
		super.doLoadData();

	}

	@Override
	protected void doLoadData(ViewDataset ds) throws Exception {
		if ("jobInfo".equals(ds.getId())) {
			
			Dataset dsJobInfo = this.getDataset("jobInfo");
			ParameterSet ps = dsJobInfo.parameters();
			// An empty or null pkDeptdoc falls back to the login's managed department in
			// getCorpIds.
			String chooseDept = ps.getString("pkDeptdoc");
			boolean isCntnsDept = ps.getBoolean("isContainsDept");
			boolean isCanceled = ps.getBoolean("isCanceled");
			JobVO[] jobVOs = new JobVO[0];

			jobVOs = queryJobVOs(isCanceled, isCntnsDept, chooseDept);
			dsJobInfo.fromDO(jobVOs);
			dsJobInfo.load();
		} else {
			super.doLoadData(ds);
		}

		// dsHrssSets reaches this point after the else branch has let the parent load it, so the
		// inserted entry joins the entries already loaded.
		if ("dsHrssSets".equals(ds.getId())) {
			Dataset dsJobInfo = this.getDataset("dsHrssSets");
			Record record = dsJobInfo.insertRecord();
			record.setString("DISP_NAME", NCLangResOnserver
					.getInstance().getStrByID("hrss_jf", "HRSS-JF-000012"));
			record.setString("PAGE_URL", URL_CHANGEJOB);
			// -9999 is meant to place this entry before entries with larger DISP_SEQ values once
			// sorted.
			record.setInt("DISP_SEQ", -9999);
			
			Map<String, Comparator> m = new HashMap<String, Comparator>();
			m.put("DISP_SEQ", new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					// Both values are parsed from toString(), so a DISP_SEQ that is not an integer
					// string throws NumberFormatException during the sort.
					return Integer.valueOf(o1.toString()).compareTo(
							Integer.valueOf(o2.toString()));
				}
			});

			SortDescriptor sort = new SortDescriptor(m);
			DatasetSort.sort(dsJobInfo, sort);

			// With no current record after sorting, the tabsetInfos and splitV controls are marked
			// ignored.
			if (dsJobInfo.getCurrent() == null) {
				this.getControl("tabsetInfos").setIgnored(true);
				this.getControl("splitV").setIgnored(true);
			}

		}
	}

	private JobVO[] queryJobVOs(boolean isCanceled, boolean isContainsDept,
			String chooseDept) throws BusinessException {

		String conStr = getCondition(isContainsDept, chooseDept);

		String pkCorp = (String) DoradoContext.getContext().getAttribute(
				"HRSS_PK_CORP");
		JobAndDesc[] result = ORGDelegator.getIJob().queryAllJobAndDesc(pkCorp,
				null, isCanceled, conStr);

		// A null result becomes an empty array. Otherwise each JobAndDesc is unwrapped to its
		// JobVO in the same order.
		if (result == null) {
			return new JobVO[0];
		}
		JobVO[] jobvos = new JobVO[result.length];

		for (int i = 0; i < result.length; i++) {
			jobvos[i] = result[i].getJobVO();
		}

		return jobvos;
	}

	/**
	 * 获得查询岗位的条件(岗位所在部门是所选部门或登录用户所在部门，可包含其下级部门)
	 * 
	 * @return
	 */
	private String getCondition(boolean isContainsDept, String chooseDept) {

		String sWhere = null;

		String[] extWhere = getCorpIds(isContainsDept, chooseDept);

		// A null or empty key list leaves the condition null, and that null is what
		// queryAllJobAndDesc receives. For keys D1 and D2 the result is " om_job.pk_deptdoc in (
		// 'D1','D2')".
		if (extWhere != null && extWhere.length > 0) {
			StringBuilder strBuilder = new StringBuilder(
					" om_job.pk_deptdoc in ( ");

			for (int i = 0; i < extWhere.length; i++) {
				// 转义单引号，防止拼接条件被篡改
				String pkDept = String.valueOf(extWhere[i]).replace("'", "''");
				if (i == extWhere.length - 1) {
					strBuilder.append("'").append(pkDept).append("'")
							.append(")");

				} else {
					strBuilder.append("'").append(pkDept).append("'")
							.append(",");
				}
			}
			sWhere = strBuilder.toString();

		}
		return sWhere;
	}
	
	/**
	 * 找出所选部门或登录人员所在部门（可包含其下级部门）
	 */
	private String[] getCorpIds(boolean isContainsDept, String chooseDept) {
		String loginPkDept = (String) DoradoContext.getContext().getAttribute(
				"HRSS_MNG_PK_DEPT");

		String[] strDeptPks = null;

		// The chosen department wins when it is non-empty; otherwise HRSS_MNG_PK_DEPT is used.
		// Without containment the array holds exactly that one key.
		if (isContainsDept) {
			if (chooseDept != null && chooseDept.length() != 0)
				strDeptPks = getCorpAndChildIds(chooseDept);
			else
				strDeptPks = getCorpAndChildIds(loginPkDept);
		} else {
			strDeptPks = new String[1];
			if (chooseDept != null && chooseDept.length() != 0)
				strDeptPks[0] = chooseDept;
			else
				strDeptPks[0] = loginPkDept;
		}

		return strDeptPks;
	}
	

	/**
	 * 获得指定部门以及其子部门
	 * 
	 * @return 指定部门以及其下级部门
	 */
	private String[] getCorpAndChildIds(String chooseDept) {

		PersistenceManager pm = null;

		List<String> list = new ArrayList<String>();

		try {
			pm = PersistenceManager.getInstance();
			Connection conn = pm.getJdbcSession().getConnection();

			// 根据部门的innerCode查询该部门及其下级部门
			String sql = "select pk_deptdoc from bd_deptdoc where innerCode like ? and pk_corp=? ";
			PreparedStatement stmt = conn.prepareStatement(sql);
			// A prefix match on innerCode selects the department and its descendants. For example,
			// "0102%" matches 0102 and 010201. If no innerCode is found, the concatenation yields
			// "null%".
			stmt.setString(1, getDeptInnerCode(chooseDept) + "%");
			stmt.setString(2, (String) DoradoContext.getContext().getAttribute(
					"HRSS_PK_CORP"));

			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				list.add(rs.getString("pk_deptdoc"));
			}
			rs.close();
			stmt.close();

		} catch (DbException dbe) {
			Logger.error("zq:DB connection error", dbe);
			// Both database failures are logged and rethrown unchecked, so a failed lookup aborts
			// the job query instead of returning a partial list.
			throw new RuntimeException(dbe);

		} catch (SQLException e) {
			Logger.error("zq:Query table trm_billpsndoc error", e);
			throw new RuntimeException(e);
		} finally {
			if (null != pm)
				pm.release();
		}
		String[] strPks = new String[0];
		return list.toArray(strPks);
	}
	
	/**
	 * 获得所选部门的内部编码
	 * 
	 * @return
	 */
	private String getDeptInnerCode(String chooseDept) {
		PersistenceManager persistence = null;
		String innerCode = null;
		try {
			persistence = PersistenceManager.getInstance();
			Connection conn = persistence.getJdbcSession().getConnection();
			String sql = "select innercode from bd_deptdoc where pk_deptdoc=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, chooseDept);

			ResultSet rs = stmt.executeQuery();

			// Only the first row is read. innerCode stays null when the key does not exist.
			if (rs.next()) {
				innerCode = rs.getString(1);
			}

		} catch (DbException dbe) {
			Logger.error("zq:DB connection error", dbe);
			throw new RuntimeException(dbe);

		} catch (SQLException e) {
			Logger.error("zq:Query table bd_deptdoc error", e);
			throw new RuntimeException(e);
		} finally {
			if (null != persistence)
				persistence.release();
		}
		return innerCode;
	}

}
