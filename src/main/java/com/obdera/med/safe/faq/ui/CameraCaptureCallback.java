/*
 * Opens the system camera once storage permission is granted. It first builds a new timestamped
 * JPEG path in external storage and stores its Uri on the post screen's imageUri field. It then
 * passes that Uri to the camera as the output target. A denial ends the flow without any action.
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

class CameraCaptureCallback implements PermissionCallback {

    /**
     * The post screen is reached through the handler that created this callback.
     */
    final CameraPermissionHandler permissionHandler;

    CameraCaptureCallback(CameraPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24)
            this.permissionHandler.activity.imageUri = FileProvider.getUriForFile(this.permissionHandler.activity.activity, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        else
            this.permissionHandler.activity.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        // "output" is the MediaStore EXTRA_OUTPUT key, so the camera writes the full image to
        // imageUri.
        intent.putExtra("output", this.permissionHandler.activity.imageUri);
        try {
            intent.putExtra("return-data", true);
            // The activity gets the result in onActivityResult under request code 2.
            this.permissionHandler.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the capture action; imageUri has already been
            // overwritten by then.
            ToastUtil.show(this.permissionHandler.activity.activity, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {

    }
}
