/*
 * Reports a failed Volley request for UserDataActivity by sending an empty message with what 5 to
 * the activity's inherited mHandler, so the error is handled there.
 */
package com.obdera.med.safe.user.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obdera.frame.activity.BaseActivity;

class UserDataSendListener implements Response.ErrorListener {
	UserDataSendListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		((BaseActivity) activity).mHandler.sendEmptyMessage(5);
	}

	final UserDataActivity activity;
}
