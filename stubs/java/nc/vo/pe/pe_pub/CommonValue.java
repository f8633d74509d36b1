/*
 * Stand-in for the ERP host's performance appraisal constants: only those this project uses.
 */
package nc.vo.pe.pe_pub;

public class CommonValue {

	/** Group status of a document's examinee group: committed. */
	public static final Integer GRP_STATUS_COMMIT = Integer.valueOf(2);

	/** The name the links in notices are shown with. */
	public static String URL_DISPLAY_NAME() {
		return nc.bs.ml.NCLangResOnserver.getInstance().getStrByID("hrss_pe", "URL_DISPLAY_NAME");
	}

	/** The name of a result status: its resource id. */
	public static String convertResultStatus(Integer status) {
		return nc.bs.ml.NCLangResOnserver.getInstance().getStrByID("hrss_pe", "RESULT_STATUS_" + status);
	}
}
