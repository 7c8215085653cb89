/*
 * On click, this rebuilds the schedule and refreshes the home screen before cancelling its dialog,
 * so the refresh runs after generateSchedule.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

class HomeDismissListener implements View.OnClickListener {

	final HomePageActivity activity;

	HomeDismissListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.generateSchedule();
		activity.refreshUI();
		activity.dialog.cancel();
	}
}
