/*
 * Click handler for the popup's cancel button; it dismisses the DatePickerPopup it was built with
 * and passes nothing on.
 */
package com.obdera.med.safe.user.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final com.obdera.med.safe.user.view.DatePickerPopup popup;

    CancelClickListener(com.obdera.med.safe.user.view.DatePickerPopup datePickerPopup) {
        this.popup = datePickerPopup;

    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
