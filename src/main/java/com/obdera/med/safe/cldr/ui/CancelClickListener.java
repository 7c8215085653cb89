/*
 * Click handler that cancels a dialog taken from a RecordActivity or DiaryActivity at
 * construction, so that dialog must already exist then.
 */
package com.obdera.med.safe.cldr.ui;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(RecordActivity activity) {
        this.dialog = activity.dialog;
    }

    CancelClickListener(DiaryActivity activity) {
        this.dialog = activity.deleteDialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
