package nc.bs.hrss.core.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * Loads the metadata of data dictionary items (hr_flddict with its set, hr_setdict).
 */
public class MetaLoader {

	/**
	 * The metadata of the dictionary items with the given keys, in the order of the keys: key to
	 * item, each item the columns pk_flddict, fldcode, fldname, datatype and setcode.
	 */
	public static Map<String, Map<String, Object>> loadMetaByPKs(String[] pks) throws Exception {
		Map<String, Map<String, Object>> metas = new LinkedHashMap<String, Map<String, Object>>();
		String sql = "SELECT f.pk_flddict, f.fldcode, f.fldname, f.datatype, s.setcode FROM hr_flddict f"
				+ " LEFT OUTER JOIN hr_setdict s ON s.pk_setdict=f.pk_setdict WHERE f.pk_flddict=?";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(sql);
			for (String pk : pks) {
				if (pk == null || metas.containsKey(pk))
					continue;
				pstmt.setString(1, pk);
				ResultSet rs = pstmt.executeQuery();
				if (rs.next()) {
					Map<String, Object> meta = new HashMap<String, Object>();
					meta.put("pk_flddict", rs.getString("pk_flddict"));
					meta.put("fldcode", rs.getString("fldcode"));
					meta.put("fldname", rs.getString("fldname"));
					meta.put("datatype", Integer.valueOf(rs.getInt("datatype")));
					meta.put("setcode", rs.getString("setcode"));
					metas.put(pk, meta);
				}
				rs.close();
			}
		} catch (Exception e) {
			Logger.error("Error loading dictionary metas ... ", e);
			throw e;
		} finally {
			if (pstmt != null)
				try {
					pstmt.close();
				} catch (Exception e) {
					Logger.error("Error closing statement ... ", e);
				}
			if (persist != null)
				persist.release();
		}
		return metas;
	}
}
