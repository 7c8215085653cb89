/*
 * Sets a loaded thumbnail on a grid cell only when params[0] equals the path stored in the view's
 * tag. This keeps a recycled cell from showing another item's picture. A mismatch, or a null view
 * or bitmap, is only logged.
 */
package com.obdera.med.safe.photo.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.med.safe.photo.util.ImageLoader;

/**
 * 缩略图显示
 * 
 */
class GridImageCallback implements ImageLoader.Callback {

	final ImageGridAdapter adapter;

	GridImageCallback(ImageGridAdapter imageGridAdapter) {
		adapter = imageGridAdapter;
	}

	@Override
	public void onLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView != null && bitmap != null) {
			String url = (String) params[0];
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			} else {
				Log.e(adapter.TAG, "callback, bmp not match");
			}
		} else {
			Log.e(adapter.TAG, "callback, bmp null");
		}
	}
}
