/*
 * Stand-in for the ERP host's attendance helper: whether a service's answer is a key (and not a
 * message).
 */
package nc.vo.tbm.pub001;

public class CommonMethods {

	/** A key is 20 letters and digits. */
	public static boolean isPrimaryKey(String value) {
		return value != null && value.matches("[A-Za-z0-9]{20}");
	}
}
