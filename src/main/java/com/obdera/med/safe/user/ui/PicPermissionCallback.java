/*
 * Opens the album picker for the article screen once storage permission is granted.
 */
package com.obdera.med.safe.user.ui;

import android.content.Intent;

import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.permison.a.PermissionCallback;

class PicPermissionCallback implements PermissionCallback {
    /**
     * Despite its name, this field holds the click listener, so the activity is reached as
     * activity.activity.
     */
    final PhotoPickClickListener activity;

    PicPermissionCallback(PhotoPickClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(activity.activity.appContext, PicActivity.class);
        // Flag 4 goes in as an extra. The picker's result returns to the activity's
        // onActivityResult with request code 300. A denial does nothing.
        intent.putExtra("flag", 4);
        activity.activity.appContext.startActivityForResult(intent,
                300);
    }

    @Override
    public void onDenied() {

    }
}
