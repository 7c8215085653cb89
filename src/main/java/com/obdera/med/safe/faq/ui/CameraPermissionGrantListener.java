/*
 * Opens the camera after a granted permission. It writes to a new external-storage JPEG named with
 * the current time and stores the Uri on the reply activity. onDenied is empty.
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

class CameraPermissionGrantListener implements PermissionCallback {
    final ReplyStoragePermissionHandler owner;

    CameraPermissionGrantListener(ReplyStoragePermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        Intent takePicture = new Intent("android.media.action.IMAGE_CAPTURE");
        // Below API 24 a plain file Uri can be passed to the camera; from 24 on it must go through
        // the FileProvider authority.
        if (Build.VERSION.SDK_INT >= 24) {
            ReplyActivity replyActivity = owner.activity;
            replyActivity.photoUri = FileProvider.getUriForFile(replyActivity, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        } else {
            owner.activity.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        }
        // The MediaStore.EXTRA_OUTPUT key points the capture at photoUri.
        takePicture.putExtra("output", owner.activity.photoUri);
        try {
            takePicture.putExtra("return-data", true);
            // Request code 2 tags the result; an ActivityNotFoundException when no camera app
            // exists becomes a toast.
            owner.activity.startActivityForResult(takePicture, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(owner.activity, "照相机开启失败");
        }
    }
}
