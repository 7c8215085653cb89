/*
 * Opens ImageActivity when a grid cell is tapped, passing the captured image path as the "path"
 * extra and using the adapter's context to build and start the intent.
 */
package com.obdera.med.safe.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.faq.ui.ImageActivity;

class ImagePathClickListener implements View.OnClickListener {
	final ImageGridAdapter2 adapter;
	final String path;

	ImagePathClickListener(ImageGridAdapter2 adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageActivity.class);
		intent.putExtra("path", path);
		adapter.context.startActivity(intent);
	}
}
