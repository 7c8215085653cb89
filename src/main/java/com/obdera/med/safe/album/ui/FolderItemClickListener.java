/*
 * Opens ImageGridActivity for the tapped folder in PicActivity, passing that folder's images and
 * the activity's flag through intent extras.
 */
package com.obdera.med.safe.album.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final PicActivity activity;

	FolderItemClickListener(PicActivity picactivity) {
		activity = picactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// Position i indexes folders directly, so folders must be in the same order as the
		// FolderAdapter built from it.
		intent.putExtra("imagelist", (Serializable) activity.folders.get(i).images);
		intent.putExtra("flag", activity.flag);
		activity.startActivity(intent);
	}
}
