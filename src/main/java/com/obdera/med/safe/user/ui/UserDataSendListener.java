package com.obdera.med.safe.user.ui;

import com.obdera.frame.activity.BaseActivity;

/**
 * Send-failure callback: reports the error to the activity's handler as message 5.
 */
class UserDataSendListener implements c.a.a.s.b_2 {
	UserDataSendListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c.a.a.x error) {
		((BaseActivity) activity).mHandler.sendEmptyMessage(5);
	}

	final UserDataActivity activity;
}
