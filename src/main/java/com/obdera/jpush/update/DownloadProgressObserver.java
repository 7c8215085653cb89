/*
 * Turns each change in the download provider into a notification percentage. It reads the
 * service's current download row and passes the value to the service. The service registers this
 * observer and supplies downloadManager and downloadId, so it relies on a download having been
 * enqueued first.
 */
package com.obdera.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;

/**
 * 用来监听系统下载进度
 */
class DownloadProgressObserver extends ContentObserver {
	final UpdateDownAppService service;

	DownloadProgressObserver(UpdateDownAppService updateDownAppService,
			Handler handler) {
		super(handler);
		service = updateDownAppService;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		long[] bytesAndStatus = new long[] { 0, 0, 0 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(service.downloadId);
		Cursor c = service.downloadManager.query(query);
		if (c != null) {
			c.moveToFirst();
			// An empty cursor means the download row is gone, so no update is sent.
			if (!c.isAfterLast()) {
				bytesAndStatus[0] = c.getLong(c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getLong(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// Float math keeps the fraction from truncating to zero. For example, 50 of 200
				// bytes gives 0.25 * 100 = 25.
				int progress = (int) ((bytesAndStatus[0] * 1.0f) / (bytesAndStatus[1] * 1.0f) * 100f);

				service.updateProgress(progress);
			}
			c.close();
		}
	}
}
