/*
 * Handles the storage request made after the first request was denied and behaves like
 * CameraCaptureCallback. On a grant it starts camera capture with a fresh timestamped file Uri,
 * which it keeps in the post screen's imageUri. A second denial ends the flow silently.
 */
package com.obdera.med.safe.faq.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.permison.a.PermissionCallback;

import java.io.File;

class CameraRetryCallback implements PermissionCallback {

    final CameraPermissionHandler permissionHandler;

    CameraRetryCallback(CameraPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Below API 24 a plain file Uri is allowed; from 24 on it has to be a FileProvider content
        // Uri.
        if (Build.VERSION.SDK_INT >= 24)
            this.permissionHandler.activity.imageUri = FileProvider.getUriForFile(this.permissionHandler.activity.activity, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        else
            this.permissionHandler.activity.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        // The camera saves the photo to this Uri, which is the same value kept on the activity.
        intent.putExtra("output", this.permissionHandler.activity.imageUri);
        try {
            intent.putExtra("return-data", true);
            // Request code 2 matches the one used by CameraCaptureCallback, so both paths share
            // one result branch.
            this.permissionHandler.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // Shows a failure toast when no camera app can take the intent.
            ToastUtil.show(this.permissionHandler.activity.activity, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {

    }
}
