/*
 * Decides whether a logged-in viewer may see a person's data, with the three rules in the class
 * comment. The person is given as a basic-document key, or as a management-document key that
 * isChargedPsndoc first resolves to one. The viewer's managed department, corporation and
 * department innercode are read from the HRSS session. The person's department rows are scanned
 * until one matches a rule, and the row left over is tested again once the persistence session is
 * released.
 */
package nc.bs.hrss.hi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.itf.hr.pub.PubDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.pub.BusinessException;

/**
 * 检查登录者是否有权查看特定人员信息。
 * 规则：
 * 1，查看自己的信息，可以查看。
 * 2，如果该人员与登录者的兼职信息中的部门与登录者管理部门
 * 相同，可以查看。
 * 3，如果其有一条兼职信息所属公司与登录者所属公司相
 * 同，而且该部门的innercode以登录者管理部门的innercode
 * 开头，可以查看。
 */
public class MssViewerCheck {
	/** 同isCharged，人员以人员管理档案主键(pk_psndoc)给出 */
	static public boolean isChargedPsndoc(String pkPsndoc, String viewer) throws BusinessException {
		PsndocVO psndocVO = PubDelegator.getIPersistenceRetrieve().retrieveByPk(null, PsndocVO.class, pkPsndoc);
		// A key with no record gives false without calling isCharged; otherwise the record's
		// basic-document key is checked.
		return psndocVO != null && isCharged(psndocVO.getPk_psnbasdoc(), viewer);
	}

	static public boolean isCharged(String owner, String viewer) {
		if(null == owner) return false;
		// Viewing one's own basic-document key is allowed before any session or database access.
		if(owner.equals(viewer)) return true;
		
		String viewerManagedDept = (String)HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_DEPT");
		String viewerCorp = (String)HrssSessionUtils.getSession().getAttribute("HRSS_PK_CORP");
		String viewerInnercode = (String)HrssSessionUtils.getSession().getAttribute("HRSS_MNG_DEPT_INNERCODE");
		
		// With no managed department in the session the viewer manages nobody, so access is
		// refused.
		if(null == viewerManagedDept) return false;
		
		String ownerDept = null;
		String ownerCorp = null;
		String ownerInnercode = null;
		
		// Returns one row per job record of the person, with bd_psndoc joined to the basic
		// document on the same corp, each row carrying its department key, corp and innercode.
		String query_sql = "select bd_deptdoc.pk_deptdoc, bd_deptdoc.pk_corp, bd_deptdoc.innercode from bd_psndoc inner join bd_psnbasdoc on bd_psndoc.pk_psnbasdoc=bd_psnbasdoc.pk_psnbasdoc and bd_psndoc.pk_corp = bd_psnbasdoc.pk_corp inner join bd_deptdoc on bd_psndoc.pk_deptdoc = bd_deptdoc.pk_deptdoc where bd_psnbasdoc.pk_psnbasdoc=?";
		
		PersistenceManager persist = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			stmt = conn.prepareStatement(query_sql);
			stmt.setString(1, owner);
			rs = stmt.executeQuery();
			// The loop breaks on the first row that meets either rule, so the owner variables keep
			// that row; if none matches they keep the last row, which then fails the tests below.
			// Example: a viewer innercode "0012" and a row in the viewer's corp with innercode
			// "001203" stops the loop here.
			while(rs.next()) {
				ownerDept = rs.getString("pk_deptdoc");
				ownerCorp = rs.getString("pk_corp");
				ownerInnercode = rs.getString("innercode");
				if(viewerManagedDept.equals(ownerDept)
						|| (viewerCorp.equals(ownerCorp) && null != ownerInnercode && ownerInnercode.startsWith(viewerInnercode))) break;
			}
			
		} catch(Exception e) {
			Logger.error(">>>cc>>> Error retrieving ownerDept in MSS-psnPartQuery.", e);
			// Clearing the owner values after a query failure makes both tests below fail, so the
			// viewer is refused.
			ownerDept = null;
			ownerCorp = null;
			ownerInnercode = null;
		} finally {
			if(null != rs) try { rs.close(); } catch(Exception ex) { }
			if(null != stmt) try { stmt.close(); } catch(Exception ex) { }
			// The connection came from the persistence manager's JDBC session and is given back
			// through release rather than closed here.
			if(null != persist) persist.release();
		}
		
		//针对兼职信息与登陆者管理部门相同的人员，允许查看。
		if(viewerManagedDept.equals(ownerDept)) return true;
		
		//如果兼职信息的公司同登陆者的公司并且部门的innercode以登陆者的管理部门的innercode开始则允许查看。否则禁止查看。
		if(!viewerCorp.equals(ownerCorp)) return false;
		else {
			if(ownerInnercode.startsWith(viewerInnercode)) return true;
			else return false;
		}
	}
}
