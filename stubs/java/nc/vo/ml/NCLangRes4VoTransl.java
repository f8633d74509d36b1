/*
 * Stand-in for the ERP host's language resources for value objects: answers with the resource id itself.
 */
package nc.vo.ml;

public class NCLangRes4VoTransl {

	private static final NCLangRes4VoTransl INSTANCE = new NCLangRes4VoTransl();

	public static NCLangRes4VoTransl getNCLangRes() {
		return INSTANCE;
	}

	public String getString(String module, String defaultValue, String resId) {
		return resId;
	}

	public String getStrByID(String module, String resId) {
		return resId;
	}
}
