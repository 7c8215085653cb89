/*
 * Implements Logger2 by sending each level straight to the matching android.util.Log priority. The
 * format variants first build the message with Logs.format, which runs String.format and prefixes
 * the thread id and caller. reset is empty because there is no state to clear, though
 * Logs.register still calls it once when this logger is first stored.
 */
package logging;

import android.util.Log;

public class LogcatLogger implements Logger2 {

	@Override
	public void warnFormat(String tag, String format, Object... args) {
		Log.w(tag, Logs.format(format, args));
	}

	@Override
	public void infoFormat(String tag, String format, Object... args) {
		Log.i(tag, Logs.format(format, args));
	}

	@Override
	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public void error(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public void warn(String tag, String message) {
		Log.w(tag, message);
	}

	@Override
	public void verbose(String tag, String message) {
		Log.v(tag, message);
	}

	@Override
	public void debugFormat(String tag, String format, Object... args) {
		Log.d(tag, Logs.format(format, args));
	}

	@Override
	public void errorFormat(String tag, String format, Object... args) {
		Log.e(tag, Logs.format(format, args));
	}

	@Override
	public void verboseFormat(String tag, String format, Object... args) {
		Log.v(tag, Logs.format(format, args));
	}

	@Override
	public void reset() {

	}

}
