/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common;

/**
 * The context of the running request, kept per thread: attributes by scope (1 the request,
 * 5 the session, 9 the application) and the request's parameters.
 */
public abstract class DoradoContext {

	public static final int REQUEST = 1;
	public static final int SESSION = 5;
	public static final int APPLICATION = 9;

	private static final ThreadLocal<DoradoContext> CURRENT = new ThreadLocal<DoradoContext>();

	public static DoradoContext getContext() {
		return CURRENT.get();
	}

	public static void setContext(DoradoContext context) {
		if (context == null)
			CURRENT.remove();
		else
			CURRENT.set(context);
	}

	public abstract Object getAttribute(int scope, String name);

	public abstract void setAttribute(int scope, String name, Object value);

	public abstract void removeAttribute(int scope, String name);

	public abstract String getParameter(String name);

	/** Looks in the request, then the session, then the application. */
	public Object getAttribute(String name) {
		int[] scopes = { REQUEST, SESSION, APPLICATION };
		for (int scope : scopes) {
			Object value = getAttribute(scope, name);
			if (value != null)
				return value;
		}
		return null;
	}

	public void setAttribute(String name, Object value) {
		setAttribute(REQUEST, name, value);
	}

	public void removeAttribute(String name) {
		removeAttribute(REQUEST, name);
	}
}
