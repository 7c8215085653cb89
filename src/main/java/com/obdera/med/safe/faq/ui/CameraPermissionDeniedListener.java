/*
 * Once the permission it waits for is granted, starts a camera capture into a new timestamped JPEG
 * in external storage and keeps the target Uri on the reply screen. A denial does nothing.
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

class CameraPermissionDeniedListener implements PermissionCallback {
    final ReplyStoragePermissionHandler owner;

    CameraPermissionDeniedListener(ReplyStoragePermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        Intent takePicture = new Intent("android.media.action.IMAGE_CAPTURE");
        // From API 24, file Uris handed to another app throw FileUriExposedException, so a
        // FileProvider content Uri is used instead.
        if (Build.VERSION.SDK_INT >= 24) {
            ReplyActivity replyActivity = owner.activity;
            replyActivity.photoUri = FileProvider.getUriForFile(replyActivity, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        } else {
            owner.activity.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        }
        // output is the MediaStore.EXTRA_OUTPUT key, so the camera writes to photoUri.
        takePicture.putExtra("output", owner.activity.photoUri);
        try {
            takePicture.putExtra("return-data", true);
            // Request code 2 identifies the capture result; if no camera app exists, a toast is
            // shown instead of crashing.
            owner.activity.startActivityForResult(takePicture, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(owner.activity, "照相机开启失败");
        }
    }
}
