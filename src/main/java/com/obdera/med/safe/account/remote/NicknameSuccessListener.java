package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;

class NicknameSuccessListener implements Response.Listener<InputStream> {
	final NicknameUpdater rm;

	NicknameSuccessListener(NicknameUpdater paramNicknameUpdater) {
		this.rm = paramNicknameUpdater;
	}

	@Override
	public void onResponse(InputStream paramInputStream) {
		ResponseData localResponseData = this.rm
				.parseResponse(paramInputStream);
		int j = 2;
		if ((paramInputStream != null) && (localResponseData != null)) {
			if (localResponseData.getStatus() == 1) {
				j = 1;
				this.rm.message.obj = localResponseData;
			} else if (localResponseData.getStatus() == 2) {
				this.rm.message.obj = localResponseData;
			} else {
				this.rm.message.obj = localResponseData;
				j = 0;
			}
		} else {
			j = 0;
		}
		this.rm.message.what = j;
		this.rm.callback.handle(this.rm.message);
	}
}
