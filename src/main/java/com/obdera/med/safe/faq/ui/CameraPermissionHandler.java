/*
 * Acts as the callback for a first permission request and, whichever way that is answered, asks
 * again for WRITE_EXTERNAL_STORAGE with the same dialog texts. A grant chains to
 * CameraCaptureCallback and a denial to CameraRetryCallback. Each of those opens the camera if the
 * second request is granted.
 */
package com.obdera.med.safe.faq.ui;

import android.Manifest;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.permison.a.PermissionCallback;

class CameraPermissionHandler implements PermissionCallback {

    /**
     * Shared with both chained callbacks, which write imageUri on it.
     */
    final PostActivity activity;

    CameraPermissionHandler(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        // The denial path still reaches the camera, through the retry callback, if this second
        // request succeeds.
        PermissionHelper.request(
                this.activity,
                new CameraRetryCallback(this),
                this.activity.getString(R.string.dialog_info),
                this.activity.getString(R.string.dialog_permission_hint),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void onGranted() {
        PermissionHelper.request(this.activity, new CameraCaptureCallback(this), this.activity.getString(R.string.dialog_info), this.activity.getString(R.string.dialog_permission_hint), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
