/*
 * Reacts to the outcome of an earlier permission request by asking for storage write permission
 * again, with the app name and the camera/album declaration text.
 */
package com.obdera.med.safe.user.ui;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.permison.a.PermissionCallback;

class ArticlePermissionCallback implements PermissionCallback {
    final ArticleActivity activity;

    ArticlePermissionCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // On the granted path, the next result goes to ArticleCameraPermissionCallback, which
        // receives this object rather than the activity.
        PermissionHelper.request(activity, new ArticleCameraPermissionCallback(this), activity.getString(R.string.app_name), activity.getString(R.string.camera_albums_permission_declaration), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDenied() {
        // The denied path asks for the same permission with the same texts but sends the outcome
        // to ArticleCameraPermissionListener.
        PermissionHelper.request(activity, new ArticleCameraPermissionListener(this), activity.getString(R.string.app_name), activity.getString(R.string.camera_albums_permission_declaration), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
