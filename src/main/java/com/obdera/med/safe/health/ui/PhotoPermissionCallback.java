/*
 * After storage permission is granted, opens PicActivity with flag 5; a denial is ignored, so
 * nothing opens and no message is shown.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;

import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.permison.a.PermissionCallback;

class PhotoPermissionCallback implements PermissionCallback {
    final PhotoPermissionClickListener parent;

    PhotoPermissionCallback(PhotoPermissionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(parent.activity, PicActivity.class);
        intent.putExtra("flag", 5);
        parent.activity.startActivity(intent);
    }

    @Override
    public void onDenied() {
    }
}
