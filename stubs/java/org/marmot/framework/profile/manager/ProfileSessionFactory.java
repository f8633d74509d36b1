/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the session factory of the
 * profile store (an ORM session in the host), one session per thread.
 */
package org.marmot.framework.profile.manager;

public class ProfileSessionFactory {

	private static final ProfileSessionFactory INSTANCE = new ProfileSessionFactory();

	private final ThreadLocal<ProfileSession> current = ThreadLocal.withInitial(ProfileSession::new);

	public static ProfileSessionFactory getInstance() {
		return INSTANCE;
	}

	public ProfileSession getCurrentSession() {
		return current.get();
	}
}
