/*
 * Stand-in for the ERP host's online user monitor: the users online kept in memory, with the
 * time each was last seen. The keep-alive interval is the setting hrss.keepalive.seconds (default 60).
 */
package nc.itf.hrss.monitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IUserMonitorImpl implements IUserMonitor {

	private final Map<String, Object> online = new ConcurrentHashMap<String, Object>();

	public int getKeepAliveSeconds() {
		return Integer.getInteger("hrss.keepalive.seconds", 60);
	}

	public Map<String, Object> getOnlineUsers() {
		return online;
	}

	public void refreshOnlineUserInfo(String sessionId, String userId, String remoteAddr, String dataSource,
			String ncSid) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("userId", userId);
		info.put("remoteAddr", remoteAddr);
		info.put("dataSource", dataSource);
		info.put("ncSid", ncSid);
		info.put("lastSeen", Long.valueOf(System.currentTimeMillis()));
		online.put(sessionId, info);
	}
}
