/*
 * Turns a JPush broadcast bundle into a PushMessage and, when a notification is opened, routes it
 * by its action string to a detail screen, the app launcher, an update dialog or a registered
 * MessageHandler. createMessage fills the message from the bundle's title, text and extras JSON.
 * dispatchMessage then picks the target and marks the message read in MessageHistory. The handler
 * is one static field shared by every caller, so the MessageHandler set last takes over the web,
 * text and short actions; while it is null the built-in screens are used.
 */
package com.obdera.jpush.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import logging.Logs;
import com.obdera.jpush.ui.MsgDetailActivity;
import com.obdera.jpush.update.DownLoadDailog;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.PushMessage;
import app.push2.AppLauncher;

public class MessageDispatcher {

	private static MessageHandler handler;

	public static void setMessageHandler(MessageHandler messageHandler) {
		handler = messageHandler;
	}

	/**
	 * Returns null when either argument is null, so callers must cope with a null message;
	 * otherwise a message is always returned, even when the extras cannot be parsed.
	 */
	public static PushMessage createMessage(Bundle bundle, String msgId) {
		if (bundle == null || msgId == null) {
			return null;
		}
		return parseBundle(bundle, msgId);
	}

	private static PushMessage parseBundle(Bundle bundle, String msgId) {
		PushMessage message = new PushMessage();
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		// The custom-message title wins; when it is null or empty the notification title is used,
		// and the result is still null if neither key is present.
		message.setPushTitle(TextUtils.isEmpty(title) ? bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) : title );
		String alert = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		message.setPushContent(TextUtils.isEmpty(alert) ? bundle.getString(JPushInterface.EXTRA_ALERT) : alert);

		// The JPush message id becomes the tag, which MessageHistory stores and matches as the
		// msg_id column.
		message.setTag(msgId);
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.i("test", "extraJson=" + extraJson);
		try {
			// If the extras JSON is missing or malformed, the exception leaves the action, url and
			// pushID unset; if it has no parsable "data" object, only the url, pushID and the other
			// data fields stay unset. The message still comes back.
			JSONObject json = new JSONObject(extraJson);

			// A missing "action" key gives an empty string, which dispatchMessage routes like the
			// short command.
			String action = json.optString("action", "");
			if (action != null) {
				message.setAction(action);
			} else {
				message.setAction("command_action_short");
			}

			String data = json.optString("data");
			//data 解析
			JSONObject dJson = new JSONObject(data);

			// Keys missing from the data object default to an empty string.
			String url = dJson.optString("url", "");
			message.setUrl(url);
			message.setPushId(dJson.optString("pushID", ""));
			message.setPushDate(dJson.optString("pushDate", ""));
			message.setPushCategory(dJson.optString("pushCategory", ""));
			message.setCategoryName(dJson.optString("categoryName", ""));
			message.setPushStyle(dJson.optString("pushStyle", ""));
			message.setPublisher(dJson.optString("publisher", ""));
			message.setMsg(dJson.optString("msg", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Opens the detail screen only when a URL is present. FLAG_ACTIVITY_NEW_TASK is needed because
	 * Android requires it when an activity is started from a context that is not an activity, such
	 * as a receiver's.
	 */
	private static void openUrlPage(Context context, PushMessage push) {
		if (push != null && !TextUtils.isEmpty(push.getUrl())) {
			Intent intent = new Intent(context, MsgDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push_info", push);
			context.startActivity(intent);
		}
	}

	/**
	 * Same screen as openUrlPage, but it needs non-empty push content instead of a URL.
	 */
	private static void openMessageDetail(Context context, PushMessage push) {
		if (push != null && !TextUtils.isEmpty(push.getPushContent())) {
			Intent activity = new Intent(context, MsgDetailActivity.class);
			activity.putExtra("push_info", push);
			activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(activity);
		}
	}

	/**
	 * Needs both url and msg, while the title may be empty. If either is missing, the three values
	 * are logged and no dialog is shown.
	 */
	private static void openUpdateDialog(Context context, PushMessage push) {
		if (push != null) {
			String url = push.getUrl();
			String msg = push.getMsg();
			String title = push.getPushTitle();
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(msg)) {
				Logs.error("JPUSH", String.format("url=%s,title=%s,msg=%s",
						url, title, msg));
				return;
			}
			Intent intent = new Intent(context, DownLoadDailog.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("NOTIFICATION_URI", url);
			intent.putExtra("NOTIFICATION_TITLE", title);
			intent.putExtra("NOTIFICATION_MESSAGE", msg);
			context.startActivity(intent);
		} else {
			Logs.error("JPUSH", "PushMessage == null");
		}
	}

	/**
	 * Returns false only when context or push is null. Otherwise it returns true even if the
	 * chosen target shows nothing. Example: "command_action_web" with no handler and an empty url
	 * opens no screen, yet the message is still marked read and true is returned.
	 */
	public static boolean dispatchMessage(Context context, PushMessage push) {
		if (context != null && push != null) {

			String action = push.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("command_action_web")) {
					if (handler != null) {
						handler.onWebReceived(context, push);
					} else {
						openUrlPage(context, push);
					}
				} else if (action.equals("command_action_open_app")) {
					openApp(context);
				} else if (action.equals("command_action_update")) {
					openUpdateDialog(context, push);
				} else if (action.equals("command_action_text")) {
					if (handler != null) {
						handler.onTextReceived(context, push);
					} else {
						openTextDetail(context, push);
					}
				} else if (action.equals("command_action_short")) {
					if (handler != null) {
						handler.onShortReceived(context, push);
					} else {
						openMessageDetail(context, push);
					}
				}
				else {
					// Any other non-empty action, such as an unrecognised command, just launches
					// the app.
					openApp(context);
				}
			} else {
				// A null or empty action is handled like the short command.
				if (handler != null) {
					handler.onShortReceived(context, push);
				} else {
					openMessageDetail(context, push);
				}
			}
			// Runs after every routed action. For the open-app and update actions MessageHistory
			// builds no values, so nothing is written.
			MessageHistory.updateHistory(context, push, true);
			return true;
		}
		return false;
	}

	private static void openApp(Context context) {
		AppLauncher.launch(context);
	}

	/**
	 * Requires a pushID, which is only set when the extras carried a parsable data object.
	 */
	private static void openTextDetail(Context context, PushMessage push) {
		if (push != null && !TextUtils.isEmpty(push.getPushId())) {
			Intent intent = new Intent(context, MsgDetailActivity.class);
			intent.putExtra("push_info", push);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

}
