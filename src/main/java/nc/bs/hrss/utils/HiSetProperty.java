/*
 * Decides whether an info set is a business set by asking JDBC metadata whether its table has a
 * PK_CORP column.
 */
package nc.bs.hrss.utils;

import java.sql.Connection;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;

/**
 * 信息集属性判断。
 */
public class HiSetProperty {

	/**
	 * 是否业务集：业务集的记录属于某个公司（表中有PK_CORP字段），查看他人时按公司过滤。
	 */
	public boolean isBusiSet(String setCode) {
		if (setCode == null)
			return false;
		PersistenceManager persist = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			// The table name is passed upper-cased. A null code, a missing table or any failure
			// yields false, and failures are logged.
			ResultSet rs = conn.getMetaData().getColumns(null, null, setCode.toUpperCase(), "PK_CORP");
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} catch (Exception e) {
			Logger.error(e);
			return false;
		} finally {
			if (persist != null)
				persist.release();
		}
	}
}
