/*
 * Helpers for Universal Image Loader and view touch areas. createDisplayOptions uses one
 * placeholder for both loading and failure. ImageFadeListener fades in each URL only on its first
 * completed load in the process. expandTouchArea enlarges a view's tappable region once its parent
 * has laid it out.
 */
package com.obdera.med.safe.date;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderUtils {

	public static DisplayImageOptions createDisplayOptions(int defaultImageResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(defaultImageResId);
		builder.showImageOnFail(defaultImageResId);
		// RGB_565 uses half the memory of ARGB_8888 but has no alpha channel.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		return builder.build();
	}

	public static class ImageFadeListener extends SimpleImageLoadingListener {

		/**
		 * This list is shared by all listener instances. It grows by one entry per distinct URL
		 * and is not cleared here.
		 */
		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String url, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completion for a URL animates. Later loads, such as from cache,
				// appear without a fade.
				boolean isCached = loadedUrls.contains(url);
				if (!isCached) {
					FadeInBitmapDisplayer.animate(imageView, 1000);
					loadedUrls.add(url);
				}
			}
		}
	}

	/**
	 * The expander is posted to the parent so it runs after layout, when getHitRect returns real
	 * bounds. The view must already have a View as its parent, or the cast fails.
	 */
	public static void expandTouchArea(View view, int expandTop,
			int expandBottom, int expandLeft, int expandRight) {

		View parent = (View) view.getParent();
		parent.post(new TouchAreaExpander(view, expandTop, expandBottom,
				expandLeft, expandRight));
	}

}
