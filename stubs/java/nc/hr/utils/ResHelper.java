/*
 * Stand-in for the ERP host's HR resource helper: answers with the resource id itself.
 */
package nc.hr.utils;

public class ResHelper {

	public static String getString(String module, String resId) {
		return resId;
	}

	/** The id, with the parameters after it, so that a caller's values still show. */
	public static String getString(String module, String resId, String... params) {
		StringBuilder sb = new StringBuilder(resId);
		for (String p : params)
			sb.append(' ').append(p);
		return sb.toString();
	}
}
