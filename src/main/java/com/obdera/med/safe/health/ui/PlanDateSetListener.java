/*
 * Takes the date chosen in MyweightPlanActivity's picker and, only when it differs from
 * activity.currentDate, stores it as year-month-day with zero-padded parts and calls updateDate.
 */
package com.obdera.med.safe.health.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.obdera.med.safe.date.DateUtil2;

class PlanDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MyweightPlanActivity activity;

	PlanDateSetListener(MyweightPlanActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months count from 0, hence the +1; day 5 of month index 2 is stored with
		// parts 03 and 05.
		if (year != Integer.parseInt((activity.currentDate.split("-"))[0])
				|| (monthOfYear + 1) != Integer
						.parseInt((activity.currentDate.split("-"))[1])
				|| dayOfMonth != Integer
						.parseInt((activity.currentDate.split("-"))[2])) {
			activity.currentDate = year + "-"
					+ DateUtil2.padTwoDigits(monthOfYear + 1) + "-"
					+ DateUtil2.padTwoDigits(dayOfMonth);

			activity.updateDate();
		}
		
	}

}
