/*
 * Opens the camera after storage permission is granted. It points the capture intent at a fresh
 * timestamped JPEG in external storage and records that Uri in the composer's cameraUri, two
 * owners up. It then starts the capture with request code 2.
 */
package com.obdera.med.safe.faq.view;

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

class CameraCaptureCallback implements PermissionCallback {

    final CameraPermissionRequester owner;

    CameraCaptureCallback(CameraPermissionRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Build.VERSION.SDK_INT 24 splits the two cases: a FileProvider content Uri from 24 on,
        // Uri.fromFile below it.
        if (Build.VERSION.SDK_INT >= 24) {
            this.owner.owner.cameraUri = FileProvider.getUriForFile(this.owner.owner.activity,
                    "com.obdera.med.safe.provider",
                    new File(Environment.getExternalStorageDirectory(),
                            "tmp_contact_" + System.currentTimeMillis() +
                                    ".jpg"));
        } else {
            this.owner.owner.cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
        }
        // The same Uri is kept on the composer so the activity result can locate the saved photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.owner.owner.cameraUri);
        try {
            intent.putExtra("return-data", true);
            this.owner.owner.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this.owner.owner.activity, "照相机开启失败");
        }
    }

    @Override
    public void onDenied() {
    }
}
