/*
 * On a network error, sets the loader's shared message to what -1 and passes it to the callback,
 * the same code used for a reply that cannot be parsed.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class UserInfoErrorListener implements Response.ErrorListener {
	final UserInfoLoader loader;

	UserInfoErrorListener(UserInfoLoader userInfoLoader) {
		loader = userInfoLoader;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		loader.message.what = -1;
		loader.callback.handle(loader.message);
	}

}
