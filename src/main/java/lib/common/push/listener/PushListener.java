/*
 * Callbacks for push events, each given a context; every callback except onStart also receives the
 * PushMessage concerned. Implementers must define every method, because the interface has no
 * defaults.
 */
package lib.common.push.listener;

import android.content.Context;

import app.push.model.PushMessage;

/**
 * What the app is told of the push service's events.
 */
public interface PushListener {

	void onStart(Context context);

	void onNotificationArrived(Context context, PushMessage pushMessage);

	void onNotificationOpened(Context context, PushMessage pushMessage);

	void onNotificationClicked(Context context, PushMessage pushMessage);

	void onNotificationDismissed(Context context, PushMessage pushMessage);

	void onMessageReceived(Context context, PushMessage pushMessage);

	void onCustomMessage(Context context, PushMessage pushMessage);
}
