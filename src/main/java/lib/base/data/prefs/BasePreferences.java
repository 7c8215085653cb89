/*
 * Holds the default shared preferences for subclasses in one static field, which init sets.
 */
package lib.base.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of the app's preference stores: they share the app's default preferences file, opened by
 * init when the application starts.
 */
public class BasePreferences {

	/**
	 * Null until init runs; the application context is used so that no activity is held.
	 */
	protected static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}
}
