/*
 * Closes the activity's dialog when tapped, returning early if the dialog was never created or is
 * no longer showing.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final BabyPhotoTopicsActivity activity;

    DialogCancelClickListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog == null || !activity.dialog.isShowing()) {
            return;
        }
        activity.dialog.cancel();
    }
}
