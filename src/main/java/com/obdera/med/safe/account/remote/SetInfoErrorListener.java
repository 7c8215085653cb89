/*
 * Volley error callback for the user-info update. It sets what -1 on the updater's shared Message
 * and passes the message to the updater's callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SetInfoErrorListener implements Response.ErrorListener {
	final UserInfoUpdater updater;

	SetInfoErrorListener(UserInfoUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.updater.message.what = -1;
		this.updater.callback.handle(this.updater.message);
	}
}
