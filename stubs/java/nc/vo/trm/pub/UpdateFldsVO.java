/*
 * Stand-in for the ERP host's list of the fields to update, table by table.
 */
package nc.vo.trm.pub;

import java.util.HashMap;
import java.util.Map;

public class UpdateFldsVO {

	private final Map<String, String[]> tableFields = new HashMap<String, String[]>();

	public void setTableFields(String table, String[] fields) {
		tableFields.put(table.toLowerCase(), fields);
	}

	public String[] getTableFields(String table) {
		return tableFields.get(table.toLowerCase());
	}
}
