package com.obdera.med.safe.account.remote;

import app.error.ApiException;
import app.net.error.listener.ErrorListener;

class UserInfoErrorListener implements ErrorListener {
	final UserInfoLoader loader;

	UserInfoErrorListener(UserInfoLoader userInfoLoader) {
		loader = userInfoLoader;
	}

	@Override
	public void onErrorResponse(ApiException e) {
		loader.message.what = -1;
		loader.callback.handle(loader.message);
	}

}
