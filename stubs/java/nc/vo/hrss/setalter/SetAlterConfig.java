/*
 * Stand-in for the ERP host's settings of info-set changes.
 */
package nc.vo.hrss.setalter;

public class SetAlterConfig {

	/** The corp parameter that lists the users (comma-separated ids) told of a submitted change. */
	public static final String SETCHECKMESSAGE_PARA = "HRSS_SETCHECK";

	/** The main sets are the person's own tables; every other set is a free (sub) set. */
	public static boolean isMainSet(String setcode) {
		return "bd_psnbasdoc".equalsIgnoreCase(setcode) || "bd_psndoc".equalsIgnoreCase(setcode);
	}
}
