/*
 * Stand-in for the ERP host's lock record: the locked key and its owner.
 */
package nc.itf.uap;

public class LockableVO {

	private final String lockable;
	private final String owner;

	public LockableVO(String lockable, String owner) {
		this.lockable = lockable;
		this.owner = owner;
	}

	public String getLockable() {
		return lockable;
	}

	public String getOwner() {
		return owner;
	}
}
