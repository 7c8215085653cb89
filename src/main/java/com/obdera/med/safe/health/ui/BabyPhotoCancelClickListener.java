/*
 * Reacts to a tap by calling the activity's requestCameraPermission and then cancelling its
 * dialog, which must already exist at that point.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

class BabyPhotoCancelClickListener implements View.OnClickListener {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoCancelClickListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCameraPermission();
        activity.dialog.cancel();
    }
}
