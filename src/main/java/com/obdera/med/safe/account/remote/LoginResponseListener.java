/*
 * Handles the login reply. It parses the reply through owner.parseResultStatus, reads the result
 * code and sets the owner's shared message. On success it records the session id and ssouid,
 * derives a token, and packs the profile-status URL and the credentials into the message for the
 * next step. Every path ends in exactly one callback.handle call.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.util.Log;

import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class LoginResponseListener implements Response.Listener<InputStream> {
	final AccountService owner;

	final String username;

	final String password;

	LoginResponseListener(AccountService accountService, String username,
			String password) {
		owner = accountService;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onResponse(InputStream input) {
		if (input != null) {
			ResponseData rd = owner.parseResultStatus(input);
			if (rd != null && rd.getData() != null) {
				ContentValues values = (ContentValues) rd.getData();
				// Codes 0, -12 and -4 map to what 2, 5 and 6, and any other code maps to 4. A
				// failed parse or a null stream gives -1.
				int code = values.getAsInteger("code");
				// 登录成功
				if (code == 0) {
					owner.sid = values.getAsString("sid");
					PageExtra.setPageSection(owner.sid);
					String ssouid = values.getAsString("ssouid");
					PageExtra.setPageTitle(ssouid);
					SharedPreferences sp = owner.activity
							.getSharedPreferences("uidInfo", 32768);
					sp.edit().putString("uid", ssouid).commit();

					Map<String, String> params = new HashMap<String, String>();
					String applyTime = DateUtils.formatDate(new Date());
					// The profile-status request is signed like the others, with the MD5 of pkey
					// plus applytime.
					String md5 = Md5Util.md5(AppConfig.getPkey() + applyTime);
					// The token is the username as given if it contains "@"; otherwise it is the
					// username followed by the configured domain string.
					if (!username.contains("@")) {
						String domain = AppConfig.getDomain();
						owner.token = username + domain;
					}
					else {
						owner.token = username;
					}
					PageExtra.setPageSubtitle(owner.token);
					AppPreferences.getInstance().setSeverSsouid(owner.token);
					Log.e("ssouid", "" + owner.token);
					params.put("ssouid", owner.token);
					params.put("siteid", AppIds.primaryCode);
					params.put("key", md5);
					params.put("applytime", applyTime);
					String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
							+ "/interfaces/mobile.getProfileStatus.php", params);
					// The URL is not requested here. It travels in message.obj with the username
					// and password so the callback's handler can issue the profile request.
					owner.message.what = 2;
					Map<String, String> data = new HashMap<String, String>();
					data.put("url", url);
					data.put("userName", username);
					data.put("password", password);
					owner.message.obj = data;
				}
				else if (code == -12) {
					owner.message.what = 5;
				}
				else if (code == -4) {
					owner.message.what = 6;
				}
				else {
					owner.message.what = 4;
				}
			}
			else {
				// 读取出错
				owner.message.what = -1;
			}
		}
		else {
			owner.message.what = -1;
		}
		owner.callback.handle(owner.message);
	}
}
