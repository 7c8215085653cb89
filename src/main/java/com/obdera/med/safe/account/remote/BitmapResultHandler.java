/*
 * Handler that turns each message into a listener call, passing the URL captured at construction
 * and the message object cast to Bitmap, which may be null.
 */
package com.obdera.med.safe.account.remote;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapResultHandler extends Handler {
	final String url;
	
	final BitmapCache.OnBitmapLoaded listener;
	
	BitmapResultHandler(BitmapCache.OnBitmapLoaded listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onBitmapLoaded(url, (Bitmap) msg.obj);
	}
}
