/*
 * When clicked, starts the composer's camera permission flow and then cancels its photo dialog.
 */
package com.obdera.med.safe.faq.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ReplyComposer owner;

    CancelClickListener(ReplyComposer owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View view) {
        owner.requestCameraPermission();
        owner.photoDialog.cancel();
    }
}
