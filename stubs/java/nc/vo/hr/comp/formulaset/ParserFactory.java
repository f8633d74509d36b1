/*
 * Stand-in for the ERP host's formula parser factory: the server date.
 */
package nc.vo.hr.comp.formulaset;

import nc.vo.pub.lang.UFDate;

public class ParserFactory {

	public static String getCurSYSDate() {
		return new UFDate(new java.util.Date()).toString();
	}
}
