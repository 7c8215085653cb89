/*
 * Click handler for the confirm button that hands the popup's current selectedDate string to its
 * listener, when one is set, and leaves the popup open.
 */
package com.obdera.med.safe.user.view;

import android.view.View;

class DateConfirmListener implements View.OnClickListener {
    final com.obdera.med.safe.user.view.DatePickerPopup popup;

    DateConfirmListener(com.obdera.med.safe.user.view.DatePickerPopup datePickerPopup) {
        this.popup = datePickerPopup;

    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onDateSelected(popup.selectedDate);
        }
    }
}
