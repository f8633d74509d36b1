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

	/**
	 * An attribute of each value object with the prefix before it and the suffix after it, one after
	 * another; unless keepLast, the last suffix loses its final character (the separator): 'a','b'.
	 */
	public static String getPiecesTogether(nc.vo.pub.SuperVO[] vos, String attr, String prefix, String suffix,
			boolean keepLast) {
		StringBuilder sb = new StringBuilder();
		for (nc.vo.pub.SuperVO vo : vos)
			sb.append(prefix).append(vo.getAttributeValue(attr)).append(suffix);
		if (!keepLast && sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}
}
