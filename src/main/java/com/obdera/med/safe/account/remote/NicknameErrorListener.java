package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NicknameErrorListener implements Response.ErrorListener {
	final NicknameUpdater rm;

	NicknameErrorListener(NicknameUpdater paramNicknameUpdater) {
		this.rm = paramNicknameUpdater;
	}

	@Override
	public void onErrorResponse(VolleyError paramError) {
		this.rm.message.what = 6;
		this.rm.callback.handle(this.rm.message);
	}
}
