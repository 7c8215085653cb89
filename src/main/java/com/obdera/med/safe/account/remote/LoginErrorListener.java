/*
 * On a network error, sets the shared message's what to -1 and hands it to the owner's callback,
 * the same code used when a login reply cannot be read.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class LoginErrorListener implements Response.ErrorListener {
	final AccountService owner;

	LoginErrorListener(AccountService accountService) {
		owner = accountService;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		owner.message.what = -1;
		owner.callback.handle(owner.message);
	}
}
