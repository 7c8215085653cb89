/*
 * Routes the push service's broadcasts by action. handle first turns the bundle into a record
 * through MessageDispatcher. A received custom message is saved to history and shown through
 * notify, a received notification is only saved, and an opened notification is dispatched. A tap
 * on a notification made by notify sends the opened broadcast back with the same extras, so it
 * reaches handle again as an opened action. Afterwards the listener, if set, gets the bundle
 * parsed into a separate PushMessage model.
 */
package app.push.v2.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obdera.jpush.core.MessageDispatcher;
import com.obdera.jpush.core.MessageHistory;
import com.obdera.med.safe.R;

import app.push.model.PushMessage;
import app.push.parse.PushMessageParser;
import cn.jpush.android.api.JPushInterface;
import lib.common.push.listener.PushListener;

/**
 * Handles the push service's broadcasts (push version 2.0): a message that arrives is kept in the
 * message history, and a custom message, which the push service does not show, is shown as a
 * notification; opening a notification runs the message's command. The app's listener is then
 * told of the event.
 */
public class PushV2Handler {

	private static final String CHANNEL_ID = "jpush";

	/**
	 * Shared by all calls; while it is null, handle does only the history, notification and
	 * dispatch work.
	 */
	private static PushListener listener;

	public static void setListener(PushListener pushListener) {
		listener = pushListener;
	}

	public static void handle(String action, Context context, Bundle bundle) {
		String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		app.push.PushMessage record = MessageDispatcher.createMessage(bundle, msgId);
		// When createMessage yields null, history, notification and dispatch are all skipped, but
		// the listener below is still told.
		if (record != null) {
			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
				MessageHistory.saveHistory(context, record, false);
				notify(context, bundle, record);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
				MessageHistory.saveHistory(context, record, false);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
				MessageDispatcher.dispatchMessage(context, record);
			}
		}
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

	/**
	 * Shows the message in the status bar; a tap sends the notification-opened broadcast with the
	 * message's extras, as the push service does for its own notifications.
	 */
	private static void notify(Context context, Bundle bundle, app.push.PushMessage record) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26; creating one whose id already exists does
		// not add a second.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.jpush_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The id is the hash of the record's tag text, so a record with the same tag replaces the
		// earlier notification; a null tag becomes "null", so all such records share one id.
		int id = String.valueOf(record.getTag()).hashCode();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// Category and package limit the broadcast to this app's own receivers.
		opened.addCategory(context.getPackageName());
		opened.setPackage(context.getPackageName());
		opened.putExtras(bundle);
		// The id is also the request code, so each tag gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT puts the latest extras into one that already exists for that id.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(record.getPushTitle())
				.setContentText(record.getPushContent())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags))
				.build();
		manager.notify(id, notification);
	}
}
