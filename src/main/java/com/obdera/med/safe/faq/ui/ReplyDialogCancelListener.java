/*
 * Click handler that closes the reply screen's dialog if it is showing and then refreshes the
 * image list's visibility.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

class ReplyDialogCancelListener implements View.OnClickListener {

    final ReplyActivity activity;

    ReplyDialogCancelListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.dialog != null && this.activity.dialog.isShowing())
            this.activity.dialog.cancel();

        // Runs even when the dialog was absent or already hidden, so the list is refreshed on
        // every click.
        this.activity.updateImageListVisibility();
    }
}
