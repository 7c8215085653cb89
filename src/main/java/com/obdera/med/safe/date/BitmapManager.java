/*
 * Decodes image files into bitmaps shrunk to a requested size, and writes bitmaps as JPEG into a
 * cache file named by an MD5 of a URI. One shared instance holds the requested width and height,
 * and setRequestedSize changes them for every later decodeSampledBitmap call. Decoding reads the
 * file twice. The first pass reads only the bounds. The second uses target dimensions from
 * computeScaledSize and a power-of-two sample size from computeSampleSize, then rescales exactly
 * if the result is still too large. saveBitmap writes through getCacheFile, so a given URI always
 * maps to the same cache path.
 */
package com.obdera.med.safe.date;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapManager {

	public static String TAG = "BitmapManager";

	private static final BitmapManager INSTANCE = new BitmapManager();

	/**
	 * Default requested bounds are 100x100. Setting both to zero makes decodeSampledBitmap skip
	 * scaling.
	 */
	private int requestWidth = 100;
	private int requestHeight = 100;

	private BitmapManager() {
	}

	public static synchronized BitmapManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the width that fits the source inside the target while keeping its aspect ratio. A
	 * zero target side means that side is unconstrained. Example: target 100x100 and source
	 * 400x200 give a ratio of 0.5; 100*0.5 is not above 100, so the result is 100.
	 */
	public static int computeScaledSize(int dstWidth, int dstHeight,
			int srcWidth, int srcHeight) {

		if (dstWidth == 0 && dstHeight == 0) {
			return srcWidth;
		}

		// Only the height is constrained, so the width is scaled by dstHeight/srcHeight. For
		// example, source 400x200 with dstHeight 100 gives 200.
		if (dstWidth == 0) {
			return (int) (srcWidth * ((double) dstHeight / (double) srcHeight));
		}

		// Only the width is constrained, so it is returned unchanged.
		if (dstHeight == 0) {
			return dstWidth;
		}
		double ratio = (double) srcHeight / (double) srcWidth;
		if (dstWidth * ratio > dstHeight) {
			dstWidth = (int) (dstHeight / ratio);
		}
		return dstWidth;

	}

	/**
	 * Returns the largest power of two that does not exceed the smaller of the two source/target
	 * ratios. Example: source 1000x800 and target 100x50 give ratios 10 and 16; the minimum is 10,
	 * so the result is 8.
	 */
	public static int computeSampleSize(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {

		float sampleSide = 1;
		double widthRatio = (double) srcWidth / (double) dstWidth;
		double heightRatio = (double) srcHeight / (double) dstHeight;
		double sample = Math.min(widthRatio, heightRatio);
		// Doubles while the next power of two still fits, so the decoded bitmap never ends up
		// smaller than the target on the tighter axis.
		while (sampleSide * 2 <= sample) {
			sampleSide *= 2;
		}
		return (int) sampleSide;
	}

	/**
	 * Applies to every later decode on the shared instance.
	 */
	public void setRequestedSize(int width, int height) {
		requestWidth = width;
		requestHeight = height;
	}

	public Bitmap decodeSampledBitmap(File image, Context context)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap theBitmap;
		// With both sides zero, the whole file is decoded at full size.
		if (requestWidth == 0 && requestHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			theBitmap = BitmapFactory.decodeFile(image.toString());
		} else {
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(image);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options);
			} finally {
				closeQuietly(boundsStream);
			}

			int bitmapWidth = options.outWidth;
			int bitmapHeight = options.outHeight;
			int requestedWidth = computeScaledSize(requestWidth, requestHeight,
					bitmapWidth, bitmapHeight);
			// Calling with width and height swapped applies the same fit rule to the other axis.
			// Source 400x200 in a 100x100 box becomes 100x50.
			int requestedHeight = computeScaledSize(requestHeight, requestWidth,
					bitmapHeight, bitmapWidth);

			// This flag must be cleared, otherwise the next decode would again return no pixels.
			options.inJustDecodeBounds = false;
			options.inSampleSize = computeSampleSize(bitmapWidth, bitmapHeight,
					requestedWidth, requestedHeight);

			// A fresh stream is needed because the bounds pass consumed and closed the first one.
			FileInputStream sampledStream = new FileInputStream(image);
			try {
				theBitmap = BitmapFactory.decodeStream(sampledStream, null,
						options);
			} finally {
				closeQuietly(sampledStream);
			}

			// Sampling only divides by powers of two, so the bitmap can still exceed the target.
			// In that case it is rescaled exactly and the original is recycled to free its pixels.
			// A null result from an undecodable file is returned as is.
			if (theBitmap != null
					&& (theBitmap.getWidth() > requestedWidth || theBitmap
							.getHeight() > requestedHeight)) {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(theBitmap,
						requestedWidth, requestedHeight, true);
				theBitmap.recycle();
				theBitmap = scaledBitmap;
			}
		}
		return theBitmap;
	}

	/**
	 * Does nothing for a null bitmap. Otherwise it writes a quality-100 JPEG. If the cache file
	 * cannot be opened, the error is logged and the save is skipped.
	 */
	public void saveBitmap(String imageUri, Bitmap bitmap, Context context) {
		if (bitmap != null) {
			try {
				File imageFile = getCacheFile(imageUri, context);
				FileOutputStream out = new FileOutputStream(imageFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					closeQuietly(out);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Close errors are logged and not rethrown, so they never mask the result of the work in the
	 * try block.
	 */
	private static void closeQuietly(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getCacheFile(String uri, Context context) {
		// A null or empty URI falls back to one fixed key, so all such URIs share a single cache
		// file.
		String key = !TextUtils.isEmpty(uri) ? uri : "default.jpg";
		File cacheDirectory = StorageUtils.getCacheDirectory(context);
		File file = new File(cacheDirectory, new Md5FileNameGenerator()
				.generate(key));
		return file;
	}

}
