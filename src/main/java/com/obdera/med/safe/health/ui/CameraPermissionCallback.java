/*
 * Once permission is granted, launches the system camera to capture a photo into a new
 * time-stamped JPEG in external storage, and keeps the target Uri on the activity as cameraUri; a
 * denial does nothing.
 */
package com.obdera.med.safe.health.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.permison.a.PermissionCallback;

import java.io.File;

class CameraPermissionCallback implements PermissionCallback {
    final StoragePermissionRequester holder;

    CameraPermissionCallback(StoragePermissionRequester holder) {
        this.holder = holder;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            holder.activity.cameraUri = FileProvider.getUriForFile(holder.activity.context, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        } else {
            holder.activity.cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        }
        // The "output" extra is MediaStore.EXTRA_OUTPUT, which tells the camera app where to write
        // the full-size image.
        intent.putExtra("output", holder.activity.cameraUri);

        try {
            intent.putExtra("return-data", true);
            // If no app handles the capture intent, startActivityForResult throws
            // ActivityNotFoundException, which becomes a toast instead of a crash.
            holder.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(holder.activity.context, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {
    }
}
