/*
 * Stand-in for the ERP host's JDBC framework: the first row as a map by lower-case column name,
 * or null when there is none.
 */
package nc.jdbc.framework.processor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class MapProcessor implements ResultSetProcessor {

	public Object handleResultSet(ResultSet rs) throws SQLException {
		if (!rs.next())
			return null;
		return toMap(rs);
	}

	static Map<String, Object> toMap(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 1; i <= md.getColumnCount(); i++)
			map.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
		return map;
	}
}
