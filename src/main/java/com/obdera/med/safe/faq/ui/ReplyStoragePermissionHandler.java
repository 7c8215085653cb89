/*
 * Chains a second permission request. Whether the first one was granted or denied, it asks for
 * WRITE_EXTERNAL_STORAGE with the photo-select title and the storage tip. It passes a listener
 * that opens the camera once storage access is granted. The two listener classes used here run the
 * same capture code.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.permison.a.PermissionCallback;

class ReplyStoragePermissionHandler implements PermissionCallback {
    final ReplyActivity activity;

    ReplyStoragePermissionHandler(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        PermissionHelper.request(activity, new CameraPermissionDeniedListener(this), this.activity.context.getString(R.string.profile_photo_select_label), this.activity.context.getString(R.string.stg_permission_tip), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onGranted() {
        PermissionHelper.request(activity, new CameraPermissionGrantListener(this), activity.context.getString(R.string.profile_photo_select_label), activity.context.getString(R.string.stg_permission_tip), "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
