/*
 * Receives JPush broadcasts and the boot-completed broadcast and routes each one by its intent
 * action. The push version stored in PushPrefs picks the path: "2.0" hands the bundle to
 * PushV2Handler, and any other value, including an empty one, builds a PushMessage through
 * MessageDispatcher. On that second path, incoming messages and notifications are saved to
 * MessageHistory as unread. An opened notification is reported to JPush and then dispatched, which
 * marks it read.
 */
package com.obdera.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import org.simple.eventbus.EventBus;

import app.push.PushMessage;
import app.push.PushPrefs;
import app.push.v2.handler.PushV2Handler;

public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        PushPrefs prefs = PushPrefs.getInstance();
        String version = prefs.getVersion();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    PushV2Handler.handle(intent.getAction(), context, bundle);
                } else {
                    // Saved as unread; a message whose pushID is already in the history is not
                    // stored twice.
                    PushMessage pushMessage = MessageDispatcher.createMessage(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                    MessageHistory.saveHistory(context, pushMessage, false);
                }
            } else {
                // An empty version takes the same path as a non-"2.0" version.
                PushMessage pushMessage = MessageDispatcher.createMessage(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                MessageHistory.saveHistory(context, pushMessage, false);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 收到消息后因为保存该条消息
            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    // Unlike the custom-message branch, a notification's arrival posts an empty
                    // Bundle to subscribers of the "updata_jpush_message" tag before PushV2Handler
                    // runs.
                    EventBus.getDefault().post(new Bundle(), "updata_jpush_message");
                    PushV2Handler.handle(intent.getAction(), context, bundle);
                } else {
                    PushMessage pushMessage = MessageDispatcher.createMessage(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                    MessageHistory.saveHistory(context, pushMessage, false);
                }
            } else {
                PushMessage pushMessage = MessageDispatcher.createMessage(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                MessageHistory.saveHistory(context, pushMessage, false);
            }
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // The open is reported to JPush before any routing, whatever the version.
            JPushInterface.reportNotificationOpened(context, msgId);

            if (!TextUtils.isEmpty(version)) {
                if ("2.0".equals(version)) {
                    EventBus.getDefault().post(new Bundle(), "updata_jpush_message");
                    PushV2Handler.handle(intent.getAction(), context, bundle);
                } else {
                    PushMessage pushMessage = MessageDispatcher.createMessage(bundle, msgId);
                    // If the bundle has no msg id, createMessage returns null, and dispatchMessage
                    // then does nothing and returns false.
                    MessageDispatcher.dispatchMessage(context, pushMessage);
                }
            } else {
                PushMessage pushMessage = MessageDispatcher.createMessage(bundle, msgId);
                MessageDispatcher.dispatchMessage(context, pushMessage);
            }

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			// 富媒体推送回调不做处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// 开机启动后的事件，再次初始化JPush
			JPushInterface.init(context);
		}
	}

}
