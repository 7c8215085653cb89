/*
 * Once storage permission is granted, it opens the camera and has it write the photo into a
 * timestamped file on external storage. The file's Uri is kept in the activity's cameraUri; the
 * timestamp gives each capture a new file name. A denial does nothing.
 */
package com.obdera.med.safe.health.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obdera.frame.widget.ToastUtil;

import java.io.File;

// 获得权限后打开相机拍照
class TakePhotoAction implements com.obdera.med.safe.permison.a.PermissionCallback {
    final StoragePermissionRequester owner;

    TakePhotoAction(StoragePermissionRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            owner.activity.cameraUri = FileProvider.getUriForFile(owner.activity.context, "com.obdera.med.safe.provider", new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        } else {
            owner.activity.cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, owner.activity.cameraUri);
        try {
            takePhotoIntent.putExtra("return-data", true);
            // Request code 2 comes back to the activity's onActivityResult with the capture
            // result; only a missing camera app is caught, and it is reported with a toast.
            owner.activity.startActivityForResult(takePhotoIntent, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(owner.activity.context, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {
    }
}
