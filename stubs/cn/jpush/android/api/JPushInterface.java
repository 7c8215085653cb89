package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK, which can't be had here. There is no push connection: init,
 * stop, resume and the settings calls do nothing, and alias/tags are accepted at once. A message
 * reaches the app only as the broadcast its receiver handles, sent with the action and extra
 * names below (the SDK's public values).
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** Longest tag accepted, in UTF-8 bytes. */
	private static final int MAX_TAG_BYTES = 40;
	/** Characters allowed in a tag besides letters (any script) and digits. */
	private static final String TAG_SYMBOLS = "_!@#$&*+=.|";

	private JPushInterface() {
	}

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	/** No notification is ever built here, so the style is not kept. */
	public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
	}

	/** Quiet hours are not enforced: nothing is pushed. */
	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}

	/** Statistics of the screens shown: nothing is counted here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Accepts the alias and tags as given: the callback gets code 0 with the same alias and tags,
	 * posted to the main thread as a service reply would be.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		// This always reports code 0, even for tags that filterValidTags would drop. The SDK
		// itself sends the alias and tags to its service, which can answer with an error code.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	/**
	 * The tags that are non-empty, at most 40 UTF-8 bytes, and made of letters, digits and
	 * _!@#$&*+=.| only, in their order; null for null.
	 */
	public static Set<String> filterValidTags(Set<String> tags) {
		if (tags == null) {
			return null;
		}
		Set<String> valid = new LinkedHashSet<String>();
		for (String tag : tags) {
			if (isValidTag(tag)) {
				valid.add(tag);
			}
		}
		return valid;
	}

	private static boolean isValidTag(String tag) {
		if (tag == null || tag.isEmpty()
				|| tag.getBytes(Charset.forName("UTF-8")).length > MAX_TAG_BYTES) {
			return false;
		}
		for (int i = 0; i < tag.length(); i++) {
			char c = tag.charAt(i);
			if (!Character.isLetterOrDigit(c) && TAG_SYMBOLS.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}
}
