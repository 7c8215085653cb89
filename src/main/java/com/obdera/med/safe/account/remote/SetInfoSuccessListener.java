package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;

class SetInfoSuccessListener implements Response.Listener<InputStream> {
	final UserInfoUpdater rm;

	SetInfoSuccessListener(UserInfoUpdater paramRegisterManager) {
		this.rm = paramRegisterManager;
	}

	@Override
	public void onResponse(InputStream paramInputStream) {
		ResponseData localResponseData = this.rm
				.parseResponse(paramInputStream);
		int i = 0;
		if ((paramInputStream != null) && (localResponseData != null)) {
			switch (localResponseData.getStatus()) {
			default:
				this.rm.message.obj = localResponseData;
				break;
			case -1:
			case 0:
				break;
			case 1:
				this.rm.message.obj = localResponseData;
				i = 1;
			}
		}
		this.rm.message.what = i;
		this.rm.callback.handle(this.rm.message);
	}
}
