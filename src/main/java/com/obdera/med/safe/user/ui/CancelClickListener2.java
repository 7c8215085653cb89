/*
 * Handles a dialog button by starting the article activity's camera permission flow and then
 * cancelling the dialog.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final ArticleActivity activity;

    CancelClickListener2(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCameraPermission();
        activity.alertDialog.cancel();
    }
}
