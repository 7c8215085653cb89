/*
 * Sets a loaded cover on a folder row only if params[0] equals the path FolderAdapter tagged on
 * the view. Otherwise, or when the view or bitmap is null, it logs under the adapter's tag.
 */
package com.obdera.med.safe.photo.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.med.safe.photo.util.ImageLoader;

/**
 * 显示缩略图
 * 
 */
class ImageCallback implements ImageLoader.Callback {
	final FolderAdapter adapter;

	ImageCallback(FolderAdapter folderAdapter) {
		adapter = folderAdapter;
	}

	@Override
	public void onLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView != null && bitmap != null) {

			String url = (String) params[0];
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			} else {
				Log.e(adapter.logTag, "callback, bmp not match");
			}
		} else {
			Log.e(adapter.logTag, "callback, bmp null");
		}
	}
}
