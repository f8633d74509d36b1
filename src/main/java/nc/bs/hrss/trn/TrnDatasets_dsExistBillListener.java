/*
 * Filters the existing-bill dataset after it loads by removing records in state 102 that the
 * logged-in person's approval row does not mark as approved. Each such record triggers its own
 * JDBC query on hi_stapplyb_b.
 */
package nc.bs.hrss.trn;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFBoolean;

public class TrnDatasets_dsExistBillListener extends AbstractDatasetListener {

	@Override
	@SuppressWarnings("unchecked")
	public void afterLoadData(Dataset dsExistBill) throws Exception {
		dsExistBill.moveFirst();
		while(!dsExistBill.isLast()) {
			Record rec = dsExistBill.getCurrent();
			// The cursor moves past the record before it may be deleted, so the deletion does not
			// disturb the position.
			dsExistBill.moveNext();
			if (102 == rec.getInt("ibillstate")
					&& isRejected(rec.getString("pk_hi_stapplyb_h"))) {
				dsExistBill.deleteRecord(rec);
			}
		}
		super.afterLoadData(dsExistBill);
	}
	
	private boolean isRejected(String pkHead) {
		String sql = "select vresult from hi_stapplyb_b where pk_psndoc=?"
				+ " and pk_hi_stapplyb_h=?"
				+ " and pk_stitem ='bapprove'";
		// The person key comes from the session; String.valueOf turns a missing attribute into
		// "null".
		String pkPsndoc = String.valueOf(HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNDOC"));
		
		UFBoolean isApprove = null;
		PersistenceManager persist = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, pkPsndoc);
			stmt.setString(2, pkHead);
			rs = stmt.executeQuery();
			// With several matching rows, the last row's vresult decides.
			while (rs.next()) {
				isApprove = UFBoolean.valueOf(rs.getString("vresult").trim());
			}
		} catch (Exception e) {
			Logger.error(">>>cc>>> Error checking person approved in staplyb.", e);
		} finally {
			if (null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if (null != stmt) try { stmt.close(); } catch (Exception e) { Logger.error(e.getMessage(), e); }
			if (null != persist) {
				persist.release();
			}
		}
		// No matching row, or a failed query, counts as rejected; otherwise a record is rejected
		// when vresult is not true.
		return null == isApprove ? true : !isApprove.booleanValue();
	}
}
