/*
 * Starts CurrentModelActivity from the given SafeProtectedActivity and then cancels that
 * activity's dialog, so the launch request is made before the dialog goes away.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.setting.ui.CurrentModelActivity;

class OpenModelClickListener implements android.view.View.OnClickListener {
	final SafeProtectedActivity activity;

	OpenModelClickListener(SafeProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity,CurrentModelActivity.class);
		activity.startActivity(intent);
		activity.dialog.cancel();
	}
}
