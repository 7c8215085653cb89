/*
 * Volley request that carries the QQ login form fields; Volley reads getParams when it builds the
 * request body.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtils;

import app.analysis.util.Md5Util;

class QqLoginRequest extends InputStreamRequest {

	final QqLoginManager outer;
	
	final String account;
	final String nickname;
	
	QqLoginRequest(QqLoginManager outer, int method, String url,
			Response.Listener<InputStream> listener, Response.ErrorListener errorListener,
			String account, String nickname) {
		// The method comes from the caller; QqLoginManager passes 1, which is Volley's POST.
		super(method, url, listener, errorListener);
		this.outer = outer;
		this.account = account;
		this.nickname = nickname;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		// The parameters are rebuilt on every getParams call, so applytime and the key, which is
		// the MD5 of the configured key followed by applytime, always come from the same moment.
		String applyTime = DateUtils.formatDate(new Date());
		String sign = Md5Util.md5(AppConfig.getPkey() + applyTime);
		map.put("account", account);
		map.put("account_type", "qq");
		map.put("nickname", nickname);
		map.put("siteid", AppIds.primaryCode);
		map.put("key", sign);
		map.put("applytime", applyTime);
		return map;
	}

}
