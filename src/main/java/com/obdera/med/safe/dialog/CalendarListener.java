/*
 * Handles the dialog's calendar choice: it resets the shared ovulation day to 0, opens calendar
 * selection with code 0, then cancels the card's dialog, which showDialog must already have
 * created.
 */
package com.obdera.med.safe.dialog;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;

class CalendarListener implements View.OnClickListener {
	final CycleCardView owner;

	CalendarListener(CycleCardView outer) {
		owner = outer;
	}

	public void onClick(View v) {
		AppState.setOvulationDay(0);
		Intent intent = new Intent(owner.context, CalendarSelectActivity.class);
		intent.putExtra("code", 0);
		owner.context.startActivity(intent);
		owner.dialog.cancel();
	}
}
