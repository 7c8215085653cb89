/*
 * Login request that carries its credentials as request parameters, which Volley obtains through
 * getParams. The parameters are rebuilt on every call from the stored username and password and
 * the values in AppConfig.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.InputStreamRequest;

import app.analysis.util.Md5Util;

import com.obdera.med.safe.util.AppConfig;

class LoginRequest extends InputStreamRequest {
	final AccountService owner;

	final String username;

	final String password;

	LoginRequest(AccountService accountService, int method, String url,
			Response.Listener listener, Response.ErrorListener errorListener,
			String username, String password) {
		super(method, url, listener, errorListener);
		owner = accountService;
		this.username = username;
		this.password = password;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		String domain = AppConfig.getDomain();
		// The signature is the MD5 of username, domain, password, member level and personal login
		// key joined in that order. The server receives username, password, domain and level
		// alongside it, so changing the order or any piece breaks the match.
		String md5 = Md5Util.md5(username + domain + password
				+ AppConfig.getMemberLever() + AppConfig.getLoginPersonalKey());
		params.put("username", username);
		params.put("passwd", password);
		params.put("pkey", md5);
		params.put("domain", domain);
		params.put("memberlevel", AppConfig.getMemberLever());
		params.put("memberkey", "YOUR_MEMBER_KEY");
		return params;
	}
}
