/*
 * Click handler on the reply screen that starts the camera permission flow and then closes the
 * reply dialog.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

class ReplyCancelListener implements View.OnClickListener {

    final ReplyActivity activity;

    ReplyCancelListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestCameraPermission();
        // dialog is cancelled without a null check, so it must exist when this runs.
        this.activity.dialog.cancel();
    }
}
