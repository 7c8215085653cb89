/*
 * Change listener shared by the year, month and day wheels. Every change, whatever its old and new
 * values, rebuilds the day wheel and the popup's selectedDate.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.view.wheelview.OnWheelChangedListener;
import com.obdera.med.safe.view.wheelview.WheelView;

class DateWheelListener implements OnWheelChangedListener {
    final DatePickerPopup popup;

    DateWheelListener(DatePickerPopup datePickerPopup) {
        this.popup = datePickerPopup;

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        popup.updateDayWheel(popup.yearWheel, popup.monthWheel, popup.dayWheel);

    }
}
