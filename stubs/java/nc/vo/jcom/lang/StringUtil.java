/*
 * Stand-in for the ERP host's string helpers: only the members called.
 */
package nc.vo.jcom.lang;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyWithTrim(String s) {
		return s == null || s.trim().length() == 0;
	}
}
