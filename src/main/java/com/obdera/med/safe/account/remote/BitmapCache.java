/*
 * Serves bitmaps by checking three places in order: an in-memory map of soft references keyed by
 * URL, then a file decoded from a local path, then a download on a new thread. Every result is
 * delivered to the caller's listener through a BitmapResultHandler, including one that is found at
 * once and also returned. The listener therefore runs later on that handler's looper, not inside
 * the call. A download goes through BitmapDownloadTask, which calls back into downloadBitmap. That
 * method writes the image to the given path when the SD card is mounted, then stores it in the
 * map, which is static and guarded by the class lock.
 */
package com.obdera.med.safe.account.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import lib.frame.base.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class BitmapCache {
	public interface OnBitmapLoaded {
		public void onBitmapLoaded(String url, Bitmap bitmap);
	}

	/**
	 * Static map shared by every caller. Because the values are soft references, the runtime may
	 * clear a bitmap under memory pressure, so a key that is present can still yield null.
	 */
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Loads bitmap from the specific URL from memory at first. Then it loads bitmap
	 * from the specific local file path. If both memory and file doesn't exists,
	 * then loads bitmap from the specific network URL by a thread.
	 * 
	 * @param url
	 *            Source URL of the bitmap, can't be null.
	 * @param path
	 *            Local file path of the bitmap, can't be null.
	 * @param callback
	 *            The {@code OnBitmapLoaded} callback.
	 * @return
	 *         If a bitmap already existed on the memory or the local file, then
	 *         returns it, or returns {@code null}.
	 */
	public static Bitmap loadBitmap(final String url, final String path,
			final OnBitmapLoaded callback) {
		// The handler is created on the calling thread and binds to that thread's looper, so the
		// caller must be on a thread that has one, such as the main thread.
		Handler handler = new BitmapResultHandler(callback, url);

		Bitmap bmp = getFromMemory(url);
		if (bmp != null) {
			// Uses the message mechanism to ensure the callback is always
			// executed on the main thread.
			handler.sendMessage(handler.obtainMessage(0, bmp));
			// On a memory hit the bitmap is both returned and posted, so the listener still fires
			// afterwards even though the caller already has the result.
			return bmp;
		}
		else {
			// A bitmap decoded from the file is returned without being put into the memory map, so
			// a later call with the same URL decodes the file again.
			bmp = loadFromFile(path);
			if (bmp != null) {
				// Uses the message mechanism to ensure the callback is always
				// executed on the main thread.
				handler.sendMessage(handler.obtainMessage(0, bmp));
				return bmp;
			}
		}

		// Neither the map nor the file had the bitmap, so this call returns null. The listener
		// later receives the downloaded bitmap, or null if the download threw.
		Runnable runnable = new BitmapDownloadTask(url, path, handler);
		Thread thread = new Thread(runnable);
		thread.start();
		return null;
	}

	/**
	 * Lookup the stored bitmap from memory by the specific key.
	 * 
	 * @param key
	 * @return
	 *         May be null.
	 */
	private static synchronized Bitmap getFromMemory(String key) {
		// Runs under the class lock, the same lock used by evict and by the put in downloadBitmap.
		if (cache.containsKey(key)) {
			SoftReference<Bitmap> ref = cache.get(key);
			Bitmap bmp = ref.get();
			if (bmp != null) {
				return bmp;
			}
		}

		return null;
	}

	private static Bitmap loadFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Removes the URL's entry and recycles its bitmap if it has not already been reclaimed, so
	 * nothing may draw that bitmap afterwards. A null URL is ignored.
	 */
	public static synchronized void evict(String url) {
		if (url != null && cache != null) {
			SoftReference<Bitmap> ref = cache.remove(url);
			if (ref != null) {
				Bitmap bitmap = ref.get();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	protected static Bitmap downloadBitmap(String url, String path) {
		Bitmap bitmap;
		try {
			// A malformed URL or an I/O error is caught below, prints its stack trace and yields
			// null, and nothing is cached.
			bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
			// 保存在SD卡上
			saveBitmap(bitmap, url, path);
			// The put takes the class lock because it runs on the download thread while
			// getFromMemory and evict may run on other threads.
			synchronized (BitmapCache.class) {
				cache.put(url, new SoftReference<Bitmap>(bitmap));
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存在SD卡上，不改变bitmap的高宽
	 * 
	 * @param bitmap
	 * @param url
	 * @param path
	 * @return
	 */
	private static Bitmap saveBitmap(Bitmap bitmap, String url, String path) {
		// Writes only when the SD card is mounted. Otherwise it returns null and leaves the file
		// tier empty for this path.
		if (StorageUtils.isSdCardMounted()) {
			try {

				// 输出到文件
				File file = new File(path);

				// The file is created only when absent. The FileOutputStream then truncates it and
				// rewrites the image as JPEG at quality 100.
				if (!file.exists())
					file.createNewFile();
				FileOutputStream fos;

				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}
}
