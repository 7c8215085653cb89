/*
 * Turns the parsed user-info reply into a result code on the updater's shared Message, then calls
 * the callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;

class SetInfoSuccessListener implements Response.Listener<InputStream> {
	final UserInfoUpdater updater;

	SetInfoSuccessListener(UserInfoUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData responseData = this.updater
				.parseResponse(stream);
		int resultCode = 0;
		if ((stream != null) && (responseData != null)) {
			// Status 1 gives what 1 with the data in obj. Status -1 or 0 leaves what at 0 and does
			// not touch obj. Any other status sets obj but keeps what at 0.
			switch (responseData.getStatus()) {
			default:
				this.updater.message.obj = responseData;
				break;
			case -1:
			case 0:
				break;
			case 1:
				this.updater.message.obj = responseData;
				resultCode = 1;
			}
		}
		this.updater.message.what = resultCode;
		this.updater.callback.handle(this.updater.message);
	}
}
