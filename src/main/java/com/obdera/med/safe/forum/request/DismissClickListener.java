/*
 * Handles a dialog button click by dismissing the dialog it was built with; the owner listener is
 * stored but never read in this class.
 */
package com.obdera.med.safe.forum.request;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PostSuccessListener owner;
    final AlertDialog dialog;

    DismissClickListener(PostSuccessListener postSuccessListener, AlertDialog dialog) {
        super();
        owner = postSuccessListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
