/*
 * Handles SettingActivity's update-check messages, keyed by msg.what. Unknown codes are ignored.
 */
package com.obdera.med.safe.setting.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.frame.widget.ToastUtil;

class UpdateHandler extends Handler{
	UpdateHandler(SettingActivity activity) {
		this.host = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Message 0 shows the update dialog only when pendingUrl is non-null and non-empty.
			// Otherwise it posts message 1, the up-to-date toast.
			if (host.pendingUrl != null && !host.pendingUrl.equals("")) {
				host.showUpdateDialog();
			} else {
				host.handler.sendEmptyMessage(1);
			}
			break;
		case 1:
			Toast.makeText(host.context, "已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			// Message 2 dismisses the progress display, then reuses message 1 for the toast.
			host.dismissProgress();
			host.handler.sendEmptyMessage(1);
			break;
		case 3:
			ToastUtil.show(host, "已是最新版本");
			break;
		case 4:
			Toast.makeText(host.context, "无网络", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	final SettingActivity host;
}
