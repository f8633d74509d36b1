/*
 * Replaces the loaded personnel info set with a single record that holds the person's code and
 * name plus assignment fields read directly from HI_PSNDOC_DEPTCHG. After the parent load, it
 * stops early in three cases: when getState() is not 1, when MssViewerCheck.isCharged accepts the
 * requested person for the session viewer, or when dsHiInfoSet is missing or empty. The person
 * keys from the loaded record and the session's managed department filter the query. The rebuilt
 * record then passes through NcLookupDatasetListener.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

import org.marmot.nc.view.NcLookupDatasetListener;

public class WorkInfoViewModel extends HiSetViewModel {

	
	@Override
	protected void doLoadData() throws Exception {

		super.doLoadData();

		if ( getState() != 1 )
			return;

		HttpSession session = HrssSessionUtils.getSession();
		String viewer = (String)session.getAttribute("HRSS_PK_PSNBASDOC");
		HttpServletRequest request = HrssSessionUtils.getRequest();
		String owner = request.getParameter("pkPsnbasdoc");
        // When isCharged returns true for the request's pkPsnbasdoc and the session's
        // HRSS_PK_PSNBASDOC, the data the parent loaded is left untouched.
        if ( MssViewerCheck.isCharged(owner, viewer) )
            return;
        
		Dataset dsHiInfoSet = getDataset("dsHiInfoSet");
		if ( null == dsHiInfoSet || 0 == dsHiInfoSet.getPossibleRecordCount() )
			return;
		
		//记录当前人员基本身份信息
		String psncode		= dsHiInfoSet.getString("PSNCODE");
		String psnname		= dsHiInfoSet.getString("PSNNAME");
		String pkPsnbasdoc	= dsHiInfoSet.getString("PK_PSNBASDOC");
		String pkPsndoc = dsHiInfoSet.getString("PK_PSNDOC");
		String pkMngDeptdoc	= (String)session.getAttribute(
										"HRSS_MNG_PK_DEPT");
		
		// clear() drops every loaded record, so the keys and the code and name are captured above
		// first. The new record carries only code and name until the query fills in the rest.
		dsHiInfoSet.clear();
		Record rec = dsHiInfoSet.insertRecord();
		rec.setString("PSNCODE", psncode);
		rec.setString("PSNNAME", psnname);

		//任职信息的数据库查询字符串
		String query_sql = "" +
			"SELECT "
				+"HI_PSNDOC_DEPTCHG.BEGINDATE as INDUTYDATE,"			//任职开始时间
				+"HI_PSNDOC_DEPTCHG.PK_DEPTDOC as PK_DEPTDOC,"			//任职部门
				+"HI_PSNDOC_DEPTCHG.PK_PSNCL as PK_PSNCL,"				//人员类别
				+"HI_PSNDOC_DEPTCHG.PK_OM_DUTY as DUTYNAME,"			//行政职务
				+"HI_PSNDOC_DEPTCHG.PK_DUTYRANK as PK_DUTYRANK,"		//行政职务等级
				+"HI_PSNDOC_DEPTCHG.PK_DETYTYPE as SERIES,"				//行政职务序列
				+"HI_PSNDOC_DEPTCHG.PK_POSTDOC as PK_OM_JOB,"			//岗位
				+"HI_PSNDOC_DEPTCHG.PK_JOBRANK as JOBRANK,"				//岗位等级
				+"HI_PSNDOC_DEPTCHG.PK_JOBSERIAL as JOBSERIES "			//岗位序列
			+"FROM HI_PSNDOC_DEPTCHG "
			+"WHERE HI_PSNDOC_DEPTCHG.PK_PSNBASDOC=? "
			+"AND HI_PSNDOC_DEPTCHG.PK_PSNDOC=? "
			+"AND HI_PSNDOC_DEPTCHG.bendflag='N' AND jobtype>0 "
			+"AND HI_PSNDOC_DEPTCHG.PK_DEPTDOC=?";
		
		//根据程序,执行数据库查询,取得数据结合
		PersistenceManager persist = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			stmt = conn.prepareStatement(query_sql);
			stmt.setString(1, pkPsnbasdoc);
			stmt.setString(2, pkPsndoc);
			// The third key is the session's HRSS_MNG_PK_DEPT, so only change rows in that
			// department match. A null department matches nothing under SQL equality, which leaves
			// just code and name.
			stmt.setString(3, pkMngDeptdoc);
			rs = stmt.executeQuery();
			// Each row overwrites the same record, so if several rows match, the values of the
			// last row read remain.
			while (rs.next()) {
				rec.setString("INDUTYDATE", rs.getString("INDUTYDATE"));
				rec.setString("PK_DEPTDOC", rs.getString("PK_DEPTDOC"));
				rec.setString("PK_PSNCL", rs.getString("PK_PSNCL"));
				rec.setString("DUTYNAME", rs.getString("DUTYNAME"));
				rec.setString("PK_DUTYRANK", rs.getString("PK_DUTYRANK"));
				rec.setString("SERIES", rs.getString("SERIES"));
				rec.setString("PK_OM_JOB", rs.getString("PK_OM_JOB"));
				rec.setString("JOBRANK", rs.getString("JOBRANK"));
				rec.setString("JOBSERIES", rs.getString("JOBSERIES"));
			}
			// Lookup resolution runs only once the record is complete, with the dataset in state
			// 3, and the dataset is left in state 2 afterwards.
			dsHiInfoSet.setState(3);
			(new NcLookupDatasetListener()).afterLoadData(dsHiInfoSet);
			dsHiInfoSet.setState(2);
			
		} catch (Exception e) {
			
			String info = ">>>yt>>> Error substuting psnPart for psnDoc in MSS-psnQuery.";
			Logger.error(info, e);
			// The error is logged and rethrown so the caller sees the failure, while finally still
			// closes the result set and statement and releases the persistence manager.
			throw e;

		} finally {

			// Close errors are swallowed so that release of the persistence manager is always
			// reached.
			if ( null != rs ) {
				try { rs.close(); } catch (Exception ignore) { }
			}
			if ( null != stmt ) {
				try { stmt.close(); } catch (Exception ignore) { }
			}
			if ( null != persist )
				persist.release();
		}
		
		return;
	}
}
