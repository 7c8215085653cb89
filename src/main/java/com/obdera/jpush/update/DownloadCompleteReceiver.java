/*
 * Handles download-complete broadcasts for UpdateDownAppService. It reads the service's
 * downloadManager, downloadId and fileName, then calls back into the service to cancel its
 * notification, open the APK or show a failure toast, and stop itself.
 */
package com.obdera.jpush.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * 下载完成监听：成功时打开安装包，失败时提示；两种情况都关闭进度通知并结束服务
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdateDownAppService service;

	DownloadCompleteReceiver(UpdateDownAppService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Broadcasts for other downloads, or ones arriving while the service has no manager, are
		// ignored; a missing id extra reads as -1.
		if (service.downloadManager == null || id != service.downloadId) {
			return;
		}
		// Starts as failed, so a null cursor or an empty result ends in the failure toast.
		int status = DownloadManager.STATUS_FAILED;
		Cursor c = service.downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (c != null) {
			if (c.moveToFirst()) {
				status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			c.close();
		}
		service.cancelNotification();
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			// The APK is looked up in the public Downloads directory under service.fileName, so
			// the download must have been saved there under that name.
			File apk = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), service.fileName);
			service.openApk(Uri.fromFile(apk));
		} else {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		}
		service.stopSelf();
	}
}
