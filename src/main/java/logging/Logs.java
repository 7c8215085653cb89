/*
 * Static fan-out for log calls: loggers are registered once per class, and each public level
 * method checks the enabled flag, then passes the call to every registered logger. dispatch and
 * dispatchFormat walk the registry, and send and sendFormat map an android.util.Log priority
 * constant to the matching Logger2 method. format is the shared helper that formats the message
 * and prefixes it with the thread id and calling method.
 */
package logging;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

public class Logs {

	/**
	 * Keyed by the logger's class name, so the map holds at most one logger per class.
	 */
	private static HashMap<String, Logger2> loggers = new HashMap<String, Logger2>();

	/**
	 * A static boolean starts false, so nothing reaches any logger until this is set to true.
	 */
	public static boolean enabled;

	public static void register(Logger2 logger) {
		String key = logger.getClass().getName();
		// A second instance of an already registered class is ignored, and its reset is never
		// called.
		if (!loggers.containsKey(key)) {
			logger.reset();
			loggers.put(key, logger);
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			dispatch(Log.ERROR, tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled) {
			dispatch(Log.INFO, tag, message);
		}
	}

	public static void verbose(String tag, String message) {
		if (enabled) {
			dispatch(Log.VERBOSE, tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (enabled) {
			dispatch(Log.WARN, tag, message);
		}
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			dispatch(Log.DEBUG, tag, message);
		}
	}

	public static void errorFormat(String tag, String format, Object... args) {
		if (enabled) {
			dispatchFormat(Log.ERROR, tag, format, args);
		}
	}

	public static void infoFormat(String tag, String format, Object... args) {
		if (enabled) {
			dispatchFormat(Log.INFO, tag, format, args);
		}
	}

	public static void debugFormat(String tag, String format, Object... args) {
		if (enabled) {
			dispatchFormat(Log.DEBUG, tag, format, args);
		}
	}

	private static void dispatch(int priority, String tag, String message) {
		if (enabled) {
			// Every registered logger gets the message; the null check skips entries with no
			// logger.
			Set<Entry<String, Logger2>> entrys = loggers.entrySet();
			for (Entry<String, Logger2> entry : entrys) {
				Logger2 logger = entry.getValue();
				if (logger != null) {
					send(logger, priority, tag, message);
				}
			}
		}
	}

	private static void dispatchFormat(int priority, String tag, String format,
			Object... args) {
		if (enabled) {
			Set<Entry<String, Logger2>> entrys = loggers.entrySet();
			for (Entry<String, Logger2> entry : entrys) {
				Logger2 logger = entry.getValue();
				if (logger != null) {
					sendFormat(logger, priority, tag, format, args);
				}
			}
		}
	}

	private static void send(Logger2 logger, int priority, String tag,
			String message) {
		// A priority outside these five cases matches nothing and is dropped without a call.
		switch (priority) {
		case Log.ERROR:
			logger.error(tag, message);
			break;
		case Log.INFO:
			logger.info(tag, message);
			break;
		case Log.VERBOSE:
			logger.verbose(tag, message);
			break;
		case Log.WARN:
			logger.warn(tag, message);
			break;
		case Log.DEBUG:
			logger.debug(tag, message);
			break;
		}
	}

	private static void sendFormat(Logger2 logger, int priority, String tag,
			String format, Object... args) {
		switch (priority) {
		case Log.ERROR:
			logger.errorFormat(tag, format, args);
			break;
		case Log.INFO:
			logger.infoFormat(tag, format, args);
			break;
		case Log.VERBOSE:
			logger.verboseFormat(tag, format, args);
			break;
		case Log.WARN:
			logger.warnFormat(tag, format, args);
			break;
		case Log.DEBUG:
			logger.debugFormat(tag, format, args);
			break;
		}
	}

	/**
	 * 格式化消息, 并加上线程id和调用位置
	 */
	public static String format(String format, Object... args) {
		try {

			// Called with no arguments, args is an empty array rather than null, so String.format
			// still runs; a stray '%' then throws and the catch returns an empty string.
			if (args != null) {
				format = String.format(Locale.US, format, args);
			}

			// Frame 0 of this trace is format itself and frame 1 is the logger method that called
			// it.
			StackTraceElement[] trace = new Throwable().fillInStackTrace()
					.getStackTrace();

			// Stays "<unknown>" if every frame from index 2 onward belongs to Logs.
			String caller = "<unknown>";
			// Starts at 2 and skips Logs frames. For example, Logs.infoFormat → dispatchFormat →
			// sendFormat → LogcatLogger.infoFormat → format resolves to the app method that called
			// Logs.infoFormat.
			for (int i = 2; i < trace.length; i++) {
				String className = trace[i].getClassName();
				if (!className.equals(Logs.class.getName())) {
					String callingClass = trace[i].getClassName();
					// Both cuts strip qualifiers, so "a.b.Outer$Inner" becomes "Inner" and an
					// anonymous "a.b.Outer$1" becomes "1".
					callingClass = callingClass.substring(callingClass
							.lastIndexOf('.') + 1);
					callingClass = callingClass.substring(callingClass
							.lastIndexOf('$') + 1);

					caller = callingClass + "." + trace[i].getMethodName();
					break;
				}
			}

			// Produces text such as "[12] MainActivity.onCreate: message", with the thread id in
			// brackets.
			return String.format(Locale.US, "[%d] %s: %s", Thread
					.currentThread().getId(), caller, format);
		} catch (Exception e) {
			// On any failure the message becomes an empty string instead of an exception reaching
			// the logging call.
			e.printStackTrace();
			return "";
		}
	}

}
