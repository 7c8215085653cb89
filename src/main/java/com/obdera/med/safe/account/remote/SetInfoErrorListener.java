package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SetInfoErrorListener implements Response.ErrorListener {
	final UserInfoUpdater rm;

	SetInfoErrorListener(UserInfoUpdater paramRegisterManager) {
		this.rm = paramRegisterManager;
	}

	@Override
	public void onErrorResponse(VolleyError paramError) {
		this.rm.message.what = -1;
		this.rm.callback.handle(this.rm.message);
	}
}
