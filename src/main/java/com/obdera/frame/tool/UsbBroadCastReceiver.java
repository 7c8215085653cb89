/*
 * Reacts to storage media broadcasts. On an eject action it logs and shuts the app down through
 * ExitHelper. On a mount action it logs and starts a media sync, but only when the application's
 * task store reports a pending count above zero.
 */
package com.obdera.frame.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.base.sync.MediaSyncManager;
import app.util.ExitHelper;
import logging.Logs;

import com.obdera.frame.activity.BaseApplication;

/**
 * USB广播监听器，目前用来监听sd卡的插入拔出事件
 * 
 */
public class UsbBroadCastReceiver extends BroadcastReceiver {
	private static final String logTag = UsbBroadCastReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {// SD卡移除
			Logs.info(logTag, "SD卡移除，关闭程序");
			ExitHelper.exit(context);
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {// SD卡挂载
			Logs.info(logTag, "SD卡挂载");
			if(BaseApplication.getInstance().getTaskStore().getPendingCount() > 0) {
				MediaSyncManager.getInstance().startSync();
			}
		}
	}

}
