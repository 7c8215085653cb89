/*
 * Loads bitmaps into ImageViews with a soft-reference memory cache keyed by file path, or by url
 * when no file path is given. display serves cache hits at once; on a miss it starts a
 * BitmapLoadThread, which decodes, stores the result through cacheBitmap and posts the callback
 * via handler. decodeSampled shrinks large images by a power of two.
 */
package com.obdera.med.safe.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader
{
	public final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Bound to the Looper of the thread that constructs the loader, so that thread must have one
	 * and callbacks run there.
	 */
	public Handler handler = new Handler();

	public void cacheBitmap(String key, Bitmap bitmap)
	{
		// Empty keys and null bitmaps are dropped; the lock guards the map against concurrent
		// loader threads.
		if (!TextUtils.isEmpty(key) && bitmap != null)
		{
			synchronized (cache)
			{
				cache.put(key, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	/**
	 * Soft reference bitmap cache.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 文件路径和图片路径只需传一项即可，优先使用文件路径
	 * @param filePath 文件路径
	 * @param url 图片路径
	 */
	public void display(ImageView imageView, String filePath, String url,
			Callback callback)
	{
		if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(url))
		{
            Log.e(TAG, "no paths pass in");
			return;
		}
		boolean useFile = false;
		String key = filePath;
		if (TextUtils.isEmpty(filePath))
		{
			if (TextUtils.isEmpty(url))
			{
                return;
			}
			key = url;
		} else
		{
			useFile = true;
		}
		SoftReference<Bitmap> reference = null;
		synchronized (cache)
		{
			reference = cache.get(key);
		}
		// A soft reference may be cleared under memory pressure, so an entry holding null falls
		// through to a reload.
		if (reference != null)
		{
			final Bitmap bitmap = reference.get();
			if (bitmap != null)
			{
				if (callback != null)
				{
					callback.onLoaded(imageView, bitmap, url);
				}
				imageView.setImageBitmap(bitmap);
				Log.d(TAG, "hit cache");
				return;
			}
		}
		// clear ImageView for reuse
		imageView.setImageBitmap(null);
        // Each miss starts a new thread, even if one for the same key is already running.
        new BitmapLoadThread(this, useFile, filePath, url, key, callback, imageView).start();
	}

	public Bitmap decodeSampled(String imageFilePath) throws IOException
	{
        Bitmap bitmap = null;
        BufferedInputStream inputStream;
        BitmapFactory.Options options;
        int sampleSize = 0;
        int mineSize = 256;
        inputStream = new BufferedInputStream(new FileInputStream(
                new File(imageFilePath)));
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // Finds the smallest shift at which both sides fit within 256. For example, 1000x600 needs
        // shift 2 (250x150), which gives inSampleSize 4.
        while (options.outWidth >> sampleSize > mineSize
                || options.outHeight >> sampleSize > mineSize)
        {
            sampleSize++;
        }
        // Reopened because the bounds pass already read the first stream.
        inputStream = new BufferedInputStream(new FileInputStream(new File(
                imageFilePath)));
        options.inSampleSize = (int) Math.pow(2.0D, sampleSize);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

		return bitmap;
	}

	public interface Callback
	{
		/**
		 * Receives url as params[0], even when the image came from filePath.
		 */
		void onLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
