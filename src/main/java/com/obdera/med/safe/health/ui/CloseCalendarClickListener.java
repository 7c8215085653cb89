/*
 * Sends the refreshCalendar broadcast through the TemperatureActivity's context field, then
 * finishes that activity, so context must be set before any click can arrive.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.view.View;

class CloseCalendarClickListener implements android.view.View.OnClickListener {
	final TemperatureActivity activity;

	CloseCalendarClickListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
		activity.context.sendBroadcast(intent);
		activity.finish();
	}
}
