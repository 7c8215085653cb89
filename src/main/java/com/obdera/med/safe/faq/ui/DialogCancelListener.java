/*
 * Click handler that dismisses the post screen's image-source dialog.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final PostActivity activity;

    DialogCancelListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks let a click arrive before the dialog exists or after it
        // has closed without error.
        if (activity.imageDialog != null && activity.imageDialog.isShowing())
            activity.imageDialog.cancel();
    }
}
