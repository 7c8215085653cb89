/*
 * Cancels the dialog held by the given SafeProtectedActivity, reading its dialog field only when
 * the click happens.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final SafeProtectedActivity activity;

	CancelClickListener(SafeProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.cancel();
	}
}
