/*
 * Opens ImageActivity for one tapped image, putting the ImgUrl record into the intent as the
 * parcelable "imgUrl" extra so the activity gets every field it writes to a parcel.
 */
package com.obdera.med.safe.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.ui.ImageActivity;

class ImageUrlClickListener implements View.OnClickListener {
	final ImageUrlAdapter adapter;
	final ImgUrl url;

	ImageUrlClickListener(ImageUrlAdapter adapter, ImgUrl url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageActivity.class);
		intent.putExtra("imgUrl", url);
		adapter.context.startActivity(intent);
	}
}
