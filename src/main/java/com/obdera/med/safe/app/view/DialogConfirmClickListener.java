/*
 * Wraps a caller's listener for the dialog's confirm button: that listener runs first, then the
 * owning MessageDialog's Dialog is dismissed.
 */
package com.obdera.med.safe.app.view;

import android.view.View;

class DialogConfirmClickListener  implements View.OnClickListener {
    final MessageDialog dialog;
    final View.OnClickListener listener;

    DialogConfirmClickListener(MessageDialog dialog,
            View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dialog.dialog.dismiss();
    }
}
