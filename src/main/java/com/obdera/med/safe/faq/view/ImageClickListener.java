/*
 * Starts ImageActivity for one picture when it is tapped, using the fragment's context at tap
 * time; each listener keeps the fragment and the ImgUrl it was built with.
 */
package com.obdera.med.safe.faq.view;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.ui.ImageActivity;

/**
 * Opens one picture of the topic full screen; each picture has its own listener.
 */
class ImageClickListener implements View.OnClickListener {
	final WjArticleViewFragment fragment;
	final ImgUrl imgUrl;

	ImageClickListener(WjArticleViewFragment fragment, ImgUrl imgUrl) {
		this.fragment = fragment;
		this.imgUrl = imgUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, ImageActivity.class);
		// The picture travels under the key "imgUrl", so ImageActivity must read that same key;
		// putExtra only accepts ImgUrl if it is Parcelable or Serializable.
		intent.putExtra("imgUrl", imgUrl);
		fragment.context.startActivity(intent);
	}
}
