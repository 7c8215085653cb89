/*
 * Hides UserDataActivity's bgImage by setting it GONE whenever its popup window closes.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;
import android.widget.PopupWindow;

class UserDataPopupDismissListener implements PopupWindow.OnDismissListener {
	UserDataPopupDismissListener(UserDataActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		this.activity.bgImage.setVisibility(View.GONE);
	}

	final UserDataActivity activity;
}
