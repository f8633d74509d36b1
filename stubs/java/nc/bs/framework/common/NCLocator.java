/*
 * Stand-in for the ERP host's service locator: a service interface nc.x.IFoo is served by the
 * stand-in class nc.x.IFooImpl beside it, one instance each.
 */
package nc.bs.framework.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NCLocator {

	private static final NCLocator INSTANCE = new NCLocator();
	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	public static NCLocator getInstance() {
		return INSTANCE;
	}

	public Object lookup(String name) {
		return services.computeIfAbsent(name, n -> {
			try {
				return Class.forName(n + "Impl").getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("No service " + n, e);
			}
		});
	}

	public <T> T lookup(Class<T> clazz) {
		return clazz.cast(lookup(clazz.getName()));
	}
}
