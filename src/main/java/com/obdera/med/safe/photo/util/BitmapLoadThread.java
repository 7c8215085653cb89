/*
 * Decodes one bitmap off the main thread and caches it in the ImageLoader under key. If a callback
 * was given, it posts delivery to the loader's handler, so the callback runs on that handler's
 * thread.
 */
package com.obdera.med.safe.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.med.safe.album.ui.PicActivity;

class BitmapLoadThread extends Thread
{
	final ImageLoader loader;
	final boolean useFile;
	final String filePath;
	final String url;
	final String key;
	final ImageLoader.Callback callback;
	final ImageView imageView;
	Bitmap bitmap;
	BitmapLoadThread(ImageLoader loaderImpl, boolean useFile, String filePath,
			String url, String key, ImageLoader.Callback callback, ImageView imageView)
	{
		this.loader = loaderImpl;
		this.useFile = useFile;
		this.filePath = filePath;
		this.url = url;
		this.key = key;
		this.callback = callback;
		this.imageView = imageView;
	}

	public void run()
	{
		try
		{
			// With useFile, the full-size file is tried first and a sampled decode of url is the
			// fallback; otherwise only url is decoded, as a file path.
			if (useFile)
			{
				bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap == null)
					bitmap = loader.decodeSampled(url);
			} else
			{
				bitmap = loader.decodeSampled(url);
			}
		} catch (Exception e)
		{
			Log.e("Exception", "-------e------" + e);
		}
		// A thrown error or a null decode both end with PicActivity.defaultBitmap, which is then
		// cached too unless it is null.
		if (bitmap == null)
		{
			bitmap = PicActivity.defaultBitmap;
		}

		Log.e(loader.TAG, "-------thumb------"	+ bitmap);

		loader.cacheBitmap(key, bitmap);
		if (callback != null)
		{
			loader.handler.post(new LoadCallbackRunnable(this));
		}
	}
}
