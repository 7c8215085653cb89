/*
 * Permission callback for the camera. On grant, it creates a timestamped JPEG path in external
 * storage, publishes it as the owner activity's cameraUri, and passes it as EXTRA_OUTPUT so the
 * camera app writes the photo there. The camera is launched with request code 2, and a toast
 * reports a missing camera app. A denied permission is silently ignored.
 */
package com.obdera.med.safe.user.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.permison.a.PermissionCallback;

import java.io.File;

/**
 * 权限监听类
 */
class ArticleCameraPermissionListener implements PermissionCallback {
    final ArticlePermissionCallback owner;

    ArticleCameraPermissionListener(ArticlePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.owner.activity.cameraUri = FileProvider.getUriForFile(
                    this.owner.activity.context,
                    "com.obdera.med.safe.provider", new File(
                    Environment.getExternalStorageDirectory(), "tmp_contact_"
                    + System.currentTimeMillis() + ".jpg")
            );
        } else {
            this.owner.activity.cameraUri = Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(),
                    "tmp_contact_" + System.currentTimeMillis() + ".jpg")
            );
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.owner.activity.cameraUri);
        try {
            intent.putExtra("return-data", true);
            this.owner.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this.owner.activity.context, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {

    }
}
