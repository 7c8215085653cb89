/*
 * Turns the parsed nickname-update reply into a result code on the updater's shared Message, then
 * calls the callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;

class NicknameSuccessListener implements Response.Listener<InputStream> {
	final NicknameUpdater updater;

	NicknameSuccessListener(NicknameUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData responseData = this.updater
				.parseResponse(stream);
		// Status 1 gives what 1 and status 2 keeps the default of 2. Any other status, a null
		// stream or an unparsed reply gives 0. obj is set only when a reply was parsed.
		int resultCode = 2;
		if ((stream != null) && (responseData != null)) {
			if (responseData.getStatus() == 1) {
				resultCode = 1;
				this.updater.message.obj = responseData;
			} else if (responseData.getStatus() == 2) {
				this.updater.message.obj = responseData;
			} else {
				this.updater.message.obj = responseData;
				resultCode = 0;
			}
		} else {
			resultCode = 0;
		}
		this.updater.message.what = resultCode;
		this.updater.callback.handle(this.updater.message);
	}
}
