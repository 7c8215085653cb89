/*
 * Turns a date chosen in a date picker into year and month offsets from the activity's base year
 * and month, then redraws the calendar.
 */
package com.obdera.med.safe.cldr.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CalendarSelectDateListener implements DatePickerDialog.OnDateSetListener {
    final CalendarSelectActivity activity;

    CalendarSelectDateListener(CalendarSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.yearOffset = (year - activity.year);
        // The picker's month is zero-based, so adding 1 lines it up with activity.month; e.g.
        // picking May (4) while month is 3 gives an offset of 2.
        activity.monthOffset = (month + 1 - activity.month);
        activity.refreshCalendar();
    }
}
