/*
 * Narrows the SQL of the approval person-list dataset before it loads, and fills in a missing
 * paper key on rows after loading. beforeLoadData reads the profile-maintain flag from context
 * scope 1. When that flag is Y it returns false and leaves the SQL untouched; otherwise
 * processPsnCondition appends a document filter, an approval-state filter tied to the login's
 * HRSS_PK_PSNBASDOC, and a sort by doc_code. afterLoadData then looks up pk_pe_paper through
 * getPkPePaper, which uses a JDBC connection from PersistenceManager.
 */
package nc.bs.hrss.pe.settingApprove;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.db.SqlDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

import org.apache.commons.lang.StringUtils;

public class SettingApprove_dsPsnListListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String enableProfileMaintain = (String)context.getAttribute(1,"enableProfileMaintain");
		if("Y".equalsIgnoreCase(enableProfileMaintain)){
			return false;
		}
		processPsnCondition(dataset);
		return super.beforeLoadData(dataset);
	}
	
	/**
	 * Appends to the SQL the dataset already holds, so the base SQL is expected to end in a WHERE
	 * clause that an AND can extend; the ORDER BY must come after every filter. Example: apprState
	 * 0 for person P adds " AND (apr_status=1 OR apr_status=2 ) AND currPkPsnBasDoc='P' ORDER BY
	 * pe_document.doc_code".
	 */
	private void processPsnCondition(Dataset dsPsnList) throws Exception{
		
		SqlDataset sqlDs = (SqlDataset) dsPsnList;
		StringBuilder sbSQL = new StringBuilder(sqlDs.getSql());
		
		ParameterSet parameters = dsPsnList.parameters();
		// 筛选考核单据（单引号转义，防止SQL注入）
		if (StringUtils.isNotEmpty(parameters.getString("pk_pe_doc"))) {
			// Doubling single quotes keeps the key inside its literal, so a key such as a'b
			// becomes 'a''b' in the SQL.
			sbSQL.append(" and pe_document.pk_pe_doc='" + StringUtils.replace(parameters.getString("pk_pe_doc"), "'", "''") + "'");
		}
		DoradoContext context = DoradoContext.getContext();
		String pkPsnBasDoc = (String)context.getAttribute(5,"HRSS_PK_PSNBASDOC");
		// 过滤
		int apprState = parameters.getInt("apprState");
		// -1 means all: rows still open for this person (status 1 or 2 with currPkPsnBasDoc equal
		// to the login) OR rows already handled (status 3, 4, or 2 with apr_level below
		// cur_level). The outer parentheses keep that OR from bypassing earlier filters. 0 keeps
		// only the first group, and any other value only the second.
		if (apprState == -1) {
			// 全部
			sbSQL.append(" AND (")
					.append("(apr_status=1")//可提交状态
					.append(" OR apr_status=2")//审核中
					.append(" ) AND currPkPsnBasDoc='").append(pkPsnBasDoc).append("'")
					.append(" OR ")
					.append(" (apr_status=3")//审核未通过
					.append(" OR apr_status=4")//审核通过
					.append(" OR (apr_status=2")
					.append(" AND apr_level<cur_level))")
					.append(")");
		} else if (apprState == 0) {
			// 待考核 （可提交）
			sbSQL.append(" AND (apr_status=1")//可提交状态
					.append(" OR apr_status=2")//审批中
					.append(" ) AND currPkPsnBasDoc='").append(pkPsnBasDoc).append("'");
					
		} else {
			// 已审核
			sbSQL.append(" AND (apr_status=3")//审核未通过
					.append(" OR apr_status=4")//审核通过
					.append(" OR (apr_status=2")
					.append(" AND apr_level<cur_level))")
					;
		}
		
		
		sbSQL.append(" ORDER BY pe_document.doc_code");

		sqlDs.setSql(sbSQL.toString());
	}

	
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		// Walks forward from the first record until isLast reports true. A null pk_pe_paper is
		// looked up only when paper_inherit is not 2, and the result, which may itself be null, is
		// written back into the record.
		dataset.moveFirst();
		while (!dataset.isLast()) {
			Record r = dataset.getCurrent();
			String pk_pe_paper  = r.getString("pk_pe_paper");
			String pk_psndoc    = r.getString("pk_psndoc");
			String pk_pe_doc    = r.getString("pk_pe_doc");
			int paper_inherit   = r.getInt("paper_inherit");
			
			if(pk_pe_paper == null && paper_inherit!=2){
				r.setString("pk_pe_paper",getPkPePaper(pk_psndoc,pk_pe_doc));
			}
			dataset.moveNext();
		}
	}

	
	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {

		// Every update request from this dataset gets false.
		return false;
	}

	/**
	 * Finds the paper through the examinee's group for the given document and uses only the first
	 * matching row. It returns null when nothing matches or the query fails, because exceptions
	 * are logged, not thrown. The finally block closes the result set and statement before
	 * releasing the PersistenceManager.
	 */
	private String getPkPePaper(String pk_psnDoc,String pk_pe_doc){
		StringBuilder sqlBuff = new StringBuilder();
		sqlBuff.append("select pe_exa_paper.PK_PE_PAPER ");
		sqlBuff.append("from pe_exa_list ");
		sqlBuff.append("left outer join pe_exa_group ");
		sqlBuff.append("on pe_exa_list.pk_pe_exagroup = pe_exa_group.pk_pe_exagroup ");
		sqlBuff.append("left outer join pe_exa_paper ");
		sqlBuff.append("on pe_exa_paper.pk_examinee= pe_exa_group.pk_pe_exagroup ");
		sqlBuff.append("where pe_exa_list.PK_EXAMINEE= ? and pe_exa_paper.PK_PE_DOC=?");
		PersistenceManager persist = null;
		String pkPePaper = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sqlBuff.toString());
			pstmt.setString(1, pk_psnDoc);
			pstmt.setString(2, pk_pe_doc);
			rs = pstmt.executeQuery();
			if(rs.next()){
				pkPePaper = rs.getString("PK_PE_PAPER");
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error query PeDoc by pk_psndoc:" + pk_psnDoc + " pk_pe_doc+"+pk_pe_doc+"... ", e);
		}finally{
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			} catch (Exception e) {
				Logger.error(">>>cc>>> Error closing statement in PeDoc query ... ", e);
			}
			if (null != persist) {
				persist.release();
			}
		}
		return pkPePaper;
		
	}

	
}
