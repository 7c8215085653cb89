/*
 * Contract for a log sink: five levels, each in a plain form and a format form, plus reset, which
 * Logs.register calls once when a logger of a new class is first registered.
 */
package logging;

public interface Logger2 {

	void verbose(String tag, String message);

	void debug(String tag, String message);

	void info(String tag, String message);

	void warn(String tag, String message);

	void error(String tag, String message);

	void verboseFormat(String tag, String format, Object... args);

	void debugFormat(String tag, String format, Object... args);

	void infoFormat(String tag, String format, Object... args);

	void warnFormat(String tag, String format, Object... args);

	void errorFormat(String tag, String format, Object... args);

	void reset();

}
