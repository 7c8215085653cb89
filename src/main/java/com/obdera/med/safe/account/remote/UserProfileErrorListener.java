package com.obdera.med.safe.account.remote;

import app.error.ApiException;
import app.net.error.listener.ErrorListener;

class UserProfileErrorListener implements ErrorListener {
	final AccountService owner;

	UserProfileErrorListener(AccountService accountService) {
		owner = accountService;
	}

	@Override
	public void onErrorResponse(ApiException e) {
		owner.message.what = -1;
		owner.callback.handle(owner.message);
	}

}
