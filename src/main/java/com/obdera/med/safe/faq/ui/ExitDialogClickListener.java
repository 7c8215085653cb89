/*
 * Saves the reply screen's current text through saveReply, cancels the dialog it was built with,
 * then finishes the screen.
 */
package com.obdera.med.safe.faq.ui;

import android.app.AlertDialog;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final ReplyActivity activity;
    final AlertDialog dialog;

    ExitDialogClickListener(ReplyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The text is saved before the screen is finished.
        activity.saveReply(activity.text);
        dialog.cancel();
        activity.finish();
    }
}
