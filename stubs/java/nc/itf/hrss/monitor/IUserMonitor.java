/*
 * Stand-in for the ERP host's online user monitor.
 */
package nc.itf.hrss.monitor;

import java.util.Map;

public interface IUserMonitor {

	/** How often a page says it is still alive. */
	int getKeepAliveSeconds();

	/** The users online, by session id. */
	Map<String, Object> getOnlineUsers();

	void refreshOnlineUserInfo(String sessionId, String userId, String remoteAddr, String dataSource, String ncSid);
}
