/*
 * Turns a date picked in the dialog into offsets on the calendar activity and asks it to redraw.
 */
package com.obdera.med.safe.app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final CalendarModifyActivity activity;

    CalendarDateSetListener(CalendarModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
        activity.weekOffset = mYear - activity.year;
        // DatePicker months count from 0, so one is added before subtracting: picking June (5)
        // while activity.month is 4 gives an offset of 2.
        activity.monthOffset = mMonth + 1 - activity.month;
        activity.refreshCalendar();
    }

}
