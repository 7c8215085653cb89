/*
 * Click listener that starts ControlSafeActivity, using the SafeProtectedActivity passed at
 * construction both as the Intent's context and as the activity that launches it.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 管理按钮的监听，打开ControlSafeActivity
 * 
 */

class ControlSafeClickListener implements OnClickListener {
	final SafeProtectedActivity activity;

	ControlSafeClickListener(SafeProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ControlSafeActivity.class);
		activity.startActivity(intent);
	}

}
