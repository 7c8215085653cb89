/*
 * Click listener that only dismisses the owning MessageDialog's Dialog; applyState puts it on the
 * confirm button when no buttons were set.
 */
package com.obdera.med.safe.app.view;

import android.view.View;

class DialogDismissClickListener
        implements View.OnClickListener {
    final MessageDialog dialog;

    DialogDismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
