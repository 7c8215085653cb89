/*
 * Runs as a click listener in the picture dialog; the dialog is cancelled right after the
 * permission request starts, whatever its outcome.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

/**
 * The picture dialog's camera button: asks for the camera, then closes the dialog.
 */
class PostCancelListener implements View.OnClickListener {

    final PostActivity activity;

    PostCancelListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestCameraPermission();
        this.activity.imageDialog.cancel();
    }
}
