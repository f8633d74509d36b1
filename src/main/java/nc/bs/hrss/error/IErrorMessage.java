/*
 * Supplies an ErrorVO and a display configuration name, such as the sub-window or hint keys
 * declared here.
 */
package nc.bs.hrss.error;

public interface IErrorMessage {


	final static String ERR_CONFIG_SUBWIN = "$nc.bs.hrss.error.SubWindow";

	final static String ERR_CONFIG_HINT = "$nc.bs.hrss.error.Hint";

	
	public ErrorVO getError();
	
	public String getConfig();
}
