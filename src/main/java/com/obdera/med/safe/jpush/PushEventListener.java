/*
 * Implements every PushListener callback with an empty body. Push start, notification arrival,
 * opening, clicking and dismissal are all received and ignored.
 */
package com.obdera.med.safe.jpush;

import android.content.Context;

import lib.common.push.listener.PushListener;
import app.push.model.PushMessage;

public class PushEventListener implements PushListener {

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onNotificationArrived(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationOpened(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationDismissed(Context context, PushMessage pushMessage) {

    }

    /**
     * Both message callbacks, like the notification ones, leave the PushMessage untouched.
     */
    @Override
    public void onMessageReceived(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onCustomMessage(Context context, PushMessage pushMessage) {

    }
}
