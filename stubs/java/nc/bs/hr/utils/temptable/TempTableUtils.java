/*
 * Stand-in for the ERP host's temporary table helper: long in (...) lists go through a table.
 */
package nc.bs.hr.utils.temptable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import nc.jdbc.framework.PersistenceManager;

public class TempTableUtils {

	private final String table = "tmp_in_" + Long.toHexString(System.nanoTime());

	/** Fills the table with the values and gives the select of them. */
	public String getInSQL(String[] values) throws Exception {
		Connection c = PersistenceManager.getInstance().getJdbcSession().getConnection();
		try (Statement st = c.createStatement()) {
			st.execute("create table " + table + " (id varchar(40))");
		}
		try (PreparedStatement ps = c.prepareStatement("insert into " + table + " values (?)")) {
			for (String v : values) {
				ps.setString(1, v);
				ps.executeUpdate();
			}
		}
		return "select id from " + table;
	}

	public void clear() throws SQLException {
		try (Statement st = nc.jdbc.framework.HostDatabase.getConnection().createStatement()) {
			st.execute("drop table if exists " + table);
		}
	}
}
