/*
 * Cancels the dialog it was built with when clicked; nothing in UserCenterActivity changes.
 */
package com.obdera.med.safe.user.ui;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener  implements View.OnClickListener {

    final UserCenterActivity activity;
    final AlertDialog dialog;

    CancelClickListener(UserCenterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
