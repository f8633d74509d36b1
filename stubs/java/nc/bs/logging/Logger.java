/*
 * Stand-in for the ERP host's logger: writes to java.util.logging.
 */
package nc.bs.logging;

import java.util.logging.Level;

public class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("nc");

	private static void log(Level level, Object msg, Throwable t) {
		if (msg instanceof Throwable && t == null) {
			t = (Throwable) msg;
			msg = t.toString();
		}
		LOG.log(level, String.valueOf(msg), t);
	}

	public static void error(Object msg) {
		log(Level.SEVERE, msg, null);
	}

	public static void error(Object msg, Throwable t) {
		log(Level.SEVERE, msg, t);
	}

	public static void warn(Object msg) {
		log(Level.WARNING, msg, null);
	}

	public static void warn(Object msg, Throwable t) {
		log(Level.WARNING, msg, t);
	}

	public static void info(Object msg) {
		log(Level.INFO, msg, null);
	}

	public static void debug(Object msg) {
		log(Level.FINE, msg, null);
	}
}
