package app.push.v2.handler;

import android.content.Context;
import android.os.Bundle;

import app.push.model.PushMessage;
import app.push.parse.PushMessageParser;
import cn.jpush.android.api.JPushInterface;
import lib.common.push.listener.PushListener;

/**
 * Hands the push service's broadcasts (push version 2.0) to the app's listener as messages.
 */
public class PushV2Handler {

	private static PushListener listener;

	public static void setListener(PushListener pushListener) {
		listener = pushListener;
	}

	public static void handle(String action, Context context, Bundle bundle) {
		if (listener == null) {
			return;
		}
		PushMessage message = PushMessageParser.parseBundle(bundle);
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			listener.onMessageReceived(context, message);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			listener.onNotificationArrived(context, message);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			listener.onNotificationOpened(context, message);
		}
	}
}
