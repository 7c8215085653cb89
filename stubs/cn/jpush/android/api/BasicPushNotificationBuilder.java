package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's notification style, which can't be had here: it only carries the
 * Notification.DEFAULT_* flags that the settings screen picks.
 */
public class BasicPushNotificationBuilder {

	/** Notification.DEFAULT_SOUND, DEFAULT_VIBRATE or both. */
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
