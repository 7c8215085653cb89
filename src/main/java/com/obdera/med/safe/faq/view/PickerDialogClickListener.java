/*
 * Closes the photo dialog if it exists and is showing, then refreshes the visibility of the
 * composer's image list.
 */
package com.obdera.med.safe.faq.view;

import android.view.View;

class PickerDialogClickListener implements View.OnClickListener {

    final ReplyComposer owner;

    PickerDialogClickListener(ReplyComposer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The null and isShowing check keeps cancel from running on a dialog that was never
        // created.
        if (owner.photoDialog != null && owner.photoDialog.isShowing()) {
            owner.photoDialog.cancel();
        }
        owner.refreshImageListVisibility();
    }
}
