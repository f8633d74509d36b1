/*
 * Stand-in for the ERP host's SQL list helper: values quoted and joined for an in (...) list.
 */
package nc.vo.hr.tools.pub;

public class StringPiecer {

	public static String getDefaultPiecesTogether(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values)
			sb.append(sb.length() == 0 ? "" : ",").append('\'').append(v.replace("'", "''")).append('\'');
		return sb.toString();
	}
}
