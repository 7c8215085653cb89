/*
 * Receives JPush broadcasts and routes them by action. Custom messages and arriving notifications
 * are turned into a PushInfo by PushInfoHelper.fromBundle and saved through PushStore. An opened
 * notification is reported back to JPush and then acted on through PushInfoHelper.open, and a boot
 * broadcast re-initialises JPush. Other actions, including rich-push callbacks, have no effect.
 */
package com.obdera.frame.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.frame.jpush.bean.PushInfo;

import cn.jpush.android.api.JPushInterface;

public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			/** 自定义消息不会展示在通知栏，完全要开发者写代码去处理 */
			PushInfo pushInfo = PushInfoHelper.fromBundle(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// Custom messages never reach the notification bar, so this stored record is the only
			// trace of them.
			PushStore.save(context, pushInfo, false);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			PushInfo pushInfo = PushInfoHelper.fromBundle(bundle, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			PushStore.save(context, pushInfo, false);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			// 用户点击打开了通知
			JPushInterface.reportNotificationOpened(context, msgId);
			// 执行打开通知时的命令
			PushInfo pushInfo = PushInfoHelper.fromBundle(bundle, msgId);
			// The open is reported before this call, so JPush counts it even if acting on the
			// message fails.
			PushInfoHelper.open(context, pushInfo);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// 富媒体回调不做处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			/**
			 * 开机广播接收到之后，需要立即初始化一下
			 */
			JPushInterface.init(context);
		}
	}
}
