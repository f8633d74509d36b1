package nc.bs.hrss.pub;

/**
 * Constants of the recruitment portal: the session attributes of a signed-in applicant, the corps
 * a person is filed under and the attachment size limit.
 */
public class RmConstEnum {

	/** Session attribute: the register id (e-mail) the applicant signed in with. */
	public static final String RM_REG_ID = "HRSS_RM_REG_ID";

	/** Session attribute: the applicant's person key (rm_psnbasdoc). */
	public static final String RM_PK_PSN = "HRSS_RM_PK_PSN";

	/** Session attribute: the applicant's name. */
	public static final String PSN_NAME = "HRSS_RM_PSN_NAME";

	/** Session attribute: the applicant's register status (Integer, 10 and 30 may apply). */
	public static final String REG_STATUS = "HRSS_RM_REG_STATUS";

	/** Session attribute: the positions chosen and not yet saved (a list of data objects). */
	public static final String POS_REG = "HRSS_RM_POS_REG";

	/** Corp of a person who has applied for no position yet. */
	public static final String PK_CORP_NOT_APPLY = "@@@@";

	/** Corp of a person whose positions are issued by several corps: the group. */
	public static final String DEF_PK_CORP = "0001";

	/** Name of a person registered automatically, without a form. */
	public static final String ANONYMOUS_PSNNAME = "anonymous";

	/** Largest attachment upload, in bytes (2 MB). */
	public static final long MAX_ATT_SIZE = 2 * 1024 * 1024;
}
