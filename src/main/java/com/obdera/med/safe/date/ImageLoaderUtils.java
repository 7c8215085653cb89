package com.obdera.med.safe.date;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderUtils {

	/**
	 * The same resource is used for both placeholder images. Decoding uses RGB_565.
	 */
	public static c.e.a.b.d_2 createDisplayOptions(int defaultImageResId) {
		c.e.a.b.d_2.a_2 builder = new c.e.a.b.d_2.a_2();
		builder.b(defaultImageResId);
		builder.a(defaultImageResId);
		builder.a(Bitmap.Config.RGB_565);
		builder.b();
		builder.c();
		builder.a(c.e.a.b.a.d_2.EXACTLY);
		return builder.a();
	}

	public static class ImageFadeListener extends c.e.a.b.a.i {

		/**
		 * Shared by all instances, so each URL gets the fade effect only the first time it loads
		 * in this process.
		 */
		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void a(String url, View view, Bitmap loadedBitmap) {
			// A failed load, with a null bitmap, does not record the URL, so a later success still
			// fades in.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean isCached = loadedUrls.contains(url);
				if (!isCached) {
					c.e.a.b.c.b_2.a(imageView, 1000);
					loadedUrls.add(url);
				}
			}
		}
	}

	/**
	 * The view must already have a View parent, because the cast runs right away.
	 */
	public static void expandTouchArea(View view, int expandTop,
			int expandBottom, int expandLeft, int expandRight) {

		View parent = (View) view.getParent();
		parent.post(new TouchAreaExpander(view, expandTop, expandBottom,
				expandLeft, expandRight));
	}

}
