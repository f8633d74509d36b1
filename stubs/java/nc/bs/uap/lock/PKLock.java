/*
 * Stand-in for the ERP host's key lock service: keys locked by a user, held in memory.
 */
package nc.bs.uap.lock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.itf.uap.LockableVO;

public class PKLock {

	private static final PKLock INSTANCE = new PKLock();
	private final Map<String, String> locks = new ConcurrentHashMap<String, String>();

	public static PKLock getInstance() {
		return INSTANCE;
	}

	/** Locks a key for a user; false when another user holds it. */
	public boolean acquireLock(String pk, String user, String ds) {
		return user.equals(locks.computeIfAbsent(pk, k -> user));
	}

	public void releaseLock(String pk, String user, String ds) {
		locks.remove(pk, user);
	}

	/** The locks held, all of them when no data source is given. */
	public LockableVO[] getAllLockVOs(String ds) {
		List<LockableVO> list = new ArrayList<LockableVO>();
		for (Map.Entry<String, String> e : locks.entrySet())
			list.add(new LockableVO(e.getKey(), e.getValue()));
		return list.toArray(new LockableVO[0]);
	}
}
