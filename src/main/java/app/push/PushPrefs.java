/*
 * Wraps a private SharedPreferences file holding push settings: a version string, an app-running
 * flag and a uid. init must run first, because it is the only place prefs is assigned and every
 * getter and setter dereferences it.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {
	private static SharedPreferences prefs;
	private static PushPrefs instance;

	private static String versionKey = "push_version";
	private static String runKey = "app_isrun";
	private static String uidKey = "jpush_uid";

	public static void init(Context context) {
		instance = new PushPrefs();
		prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance lazily but does not open the preferences, so calling a getter before
	 * init throws a NullPointerException.
	 */
	public static PushPrefs getInstance() {
		if (instance == null) {
			instance = new PushPrefs();
		}
		return instance;
	}

	public String getUid() {
		return prefs.getString(uidKey, "");
	}

	public String getVersion() {
		return prefs.getString(versionKey, "1.0");
	}

	public void setVersion(String version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(versionKey, version);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	public void setRunning(boolean run) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(runKey, run);
		editor.commit();
	}
	
	public boolean isRunning() {
		return prefs.getBoolean(runKey, false);
	}
}
