/*
 * Permission callback for BabyPhotoTopicsActivity. Whichever way the first request ends, it asks
 * again for WRITE_EXTERNAL_STORAGE with the same two messages. A denial chains to TakePhotoAction,
 * which opens the camera once the permission is granted, and a grant chains to
 * CameraPermissionCallback.
 */
package com.obdera.med.safe.health.ui;

import android.Manifest;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

/**
 * 相册与相机拍照的存储权限请求
 */

class StoragePermissionRequester implements com.obdera.med.safe.permison.a.PermissionCallback {
    final BabyPhotoTopicsActivity activity;

    StoragePermissionRequester(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        PermissionHelper.request(activity, new TakePhotoAction(this), activity.getString(R.string.sorry_plese_allow_sr_permission), activity.getString(R.string.plese_allow_sr), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onGranted() {
        PermissionHelper.request(activity, new CameraPermissionCallback(this), activity.getString(R.string.sorry_plese_allow_sr_permission), activity.getString(R.string.plese_allow_sr), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
