/*
 * Volley error callback for the nickname update. It marks the updater's shared Message with what 6
 * and passes it to the updater's callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NicknameErrorListener implements Response.ErrorListener {
	final NicknameUpdater updater;

	NicknameErrorListener(NicknameUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.updater.message.what = 6;
		this.updater.callback.handle(this.updater.message);
	}
}
