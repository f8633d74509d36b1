/*
 * Stand-in for the ERP host's language resources: answers with the resource id itself
 * (no message texts are shipped).
 */
package nc.bs.ml;

public class NCLangResOnserver {

	private static final NCLangResOnserver INSTANCE = new NCLangResOnserver();

	public static NCLangResOnserver getInstance() {
		return INSTANCE;
	}

	public String getStrByID(String module, String resId) {
		return resId;
	}

	/** The id, with the parameters after it, so that a caller's values still show. */
	public String getStrByID(String module, String resId, String defaultValue, String[] params) {
		StringBuilder sb = new StringBuilder(resId);
		if (params != null)
			for (String p : params)
				sb.append(' ').append(p);
		return sb.toString();
	}
}
