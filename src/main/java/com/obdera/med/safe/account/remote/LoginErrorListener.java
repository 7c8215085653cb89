package com.obdera.med.safe.account.remote;

import app.error.ApiException;
import app.net.error.listener.ErrorListener;

class LoginErrorListener implements ErrorListener {
	final AccountService owner;

	LoginErrorListener(AccountService accountService) {
		owner = accountService;
	}

	@Override
	public void onErrorResponse(ApiException e) {
		owner.message.what = -1;
		owner.callback.handle(owner.message);
	}
}
