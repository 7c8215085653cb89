/*
 * Runnable that performs one download on a worker thread and always posts the result, which may be
 * null, to the handler as a message with what 0.
 */
package com.obdera.med.safe.account.remote;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapDownloadTask implements Runnable {
	final String url;
	
	final String path;
	
	final Handler handler;
	
	BitmapDownloadTask(String url, String path, Handler handler) {
		this.url = url;
		this.path = path;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapCache.downloadBitmap(url, path);
		Message msg = handler.obtainMessage(0, bitmap);
		handler.sendMessage(msg);
	}
}
