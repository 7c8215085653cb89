/*
 * On tap, asks for WRITE_EXTERNAL_STORAGE with a title and a rationale taken from string
 * resources; PhotoPermissionCallback opens the picker once the permission is granted.
 */
package com.obdera.med.safe.health.ui;

import android.Manifest;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

class PhotoPermissionClickListener implements View.OnClickListener {
    final BabyPhotoTopicsActivity activity;

    PhotoPermissionClickListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.request(activity, new PhotoPermissionCallback(this), activity.getString(R.string.cap), activity.getString(R.string.rationale_write_external_storage_camera), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog is cancelled right after the request, without waiting for the user's answer,
        // and it must be non-null here.
        activity.dialog.cancel();
    }
}
