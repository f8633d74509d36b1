/*
 * Stand-in for the ERP host's runtime environment. The home folder is the setting nc.home
 * (default target/nchome).
 */
package nc.bs.framework.common;

public class RuntimeEnv {

	private static final RuntimeEnv INSTANCE = new RuntimeEnv();

	public static RuntimeEnv getInstance() {
		return INSTANCE;
	}

	public String getNCHome() {
		return System.getProperty("nc.home", "target/nchome");
	}
}
