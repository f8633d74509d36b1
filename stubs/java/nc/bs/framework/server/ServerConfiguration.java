/*
 * Stand-in for the ERP host's server configuration. The ERP web server's address is the setting
 * hrss.nc.webserver.url; when it is not given, a plain stand-in of the ERP web server's register
 * service (RegisterService) is started on this machine and its address is used.
 */
package nc.bs.framework.server;

public class ServerConfiguration {

	private static final ServerConfiguration INSTANCE = new ServerConfiguration();

	public static ServerConfiguration getServerConfiguration() {
		return INSTANCE;
	}

	public String getDefWebServerURL() {
		String url = System.getProperty("hrss.nc.webserver.url");
		return url != null ? url : RegisterService.start();
	}
}
