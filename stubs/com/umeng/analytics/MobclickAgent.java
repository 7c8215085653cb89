package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK, which can't be had here: the app only reports page
 * visits and numbered events, and this records nothing and sends nothing.
 */
public class MobclickAgent {

	private MobclickAgent() {
	}

	/** An event by its id, e.g. "403"; dropped. */
	public static void onEvent(Context context, String eventId) {
	}

	/** A page shown; dropped. */
	public static void onResume(Context context) {
	}

	/** A page hidden; dropped. */
	public static void onPause(Context context) {
	}
}
