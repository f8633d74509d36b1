/*
 * Stand-in for the ERP host's date helper: the day of the week of a date (a language resource id).
 */
package nc.vo.jcom.lang;

import nc.bs.ml.NCLangResOnserver;
import nc.vo.pub.lang.UFDate;

public class DateUtil {

	public String getStrWeek(UFDate date) {
		return NCLangResOnserver.getInstance().getStrByID("common", "UC000-WEEK" + date.getWeek());
	}
}
