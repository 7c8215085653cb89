/*
 * Static facade that forwards int, string and boolean preference reads and writes to
 * PreferenceStore under the given key, passing the third argument of each getter straight through
 * to the store's matching getter.
 */
package app.message;

import android.content.Context;

import app.data.prefs.PreferenceStore;

import java.io.Serializable;

public class PreferenceUtils {
	public static void putInt(Context context, String key, int value) {
		PreferenceStore.putInt(key, value);
	}

	public static void putString(Context context, String key, String value) {
		// The String is handed to the Serializable overload of PreferenceStore, whereas getString
		// reads it back through the store's string getter.
		PreferenceStore.putSerializable(key, (Serializable) value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceStore.putBoolean(key, value);
	}

	public static int getInt(Context context, String key, int value) {
		return PreferenceStore.getInt(key, value);
	}

	public static String getString(Context context, String key, String value) {
		return PreferenceStore.getString(key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean value) {
		return PreferenceStore.getBoolean(key, value);
	}
}
