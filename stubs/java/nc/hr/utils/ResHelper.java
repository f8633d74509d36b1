/*
 * Stand-in for the ERP host's HR resource helper: answers as the language resources do (the
 * resource id itself, or its text from the stand-in text file).
 */
package nc.hr.utils;

import nc.bs.ml.NCLangResOnserver;

public class ResHelper {

	public static String getString(String module, String resId) {
		return NCLangResOnserver.text(resId, resId);
	}
}
