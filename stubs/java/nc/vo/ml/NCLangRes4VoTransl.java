/*
 * Stand-in for the ERP host's language resources for value objects: answers as the language
 * resources do (the resource id itself, or its text from the stand-in text file), or with the
 * default value when the caller gives one.
 */
package nc.vo.ml;

import nc.bs.ml.NCLangResOnserver;

public class NCLangRes4VoTransl {

	private static final NCLangRes4VoTransl INSTANCE = new NCLangRes4VoTransl();

	public static NCLangRes4VoTransl getNCLangRes() {
		return INSTANCE;
	}

	public String getString(String module, String defaultValue, String resId) {
		return NCLangResOnserver.text(resId, defaultValue != null ? defaultValue : resId);
	}

	public String getStrByID(String module, String resId) {
		return NCLangResOnserver.text(resId, resId);
	}
}
