/*
 * Turns a user-info reply into a callback message. A parsed map with status 1 yields what 3 with
 * the converted add time as obj. Any other status yields 6, and a null stream or failed parse
 * yields -1.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.util.UrlUtils;

import com.obdera.med.safe.model.ResponseData;

class UserInfoSuccessListener implements Response.Listener<InputStream> {
	final UserInfoLoader loader;

	UserInfoSuccessListener(UserInfoLoader userInfoLoader) {
		loader = userInfoLoader;
	}

	@Override
	public void onResponse(InputStream input) {
		if (input != null) {
			ResponseData rd = loader.parseUserInfo(input);
			if (rd != null && rd.getData() != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> userInfo = (HashMap<String, String>) rd.getData();
				String status = userInfo.get("status");
				// A missing or empty addtime becomes "" before it is passed to
				// AccountService.toDateString.
				String addTime = UrlUtils.isNotEmpty(userInfo.get("addtime")) ? userInfo
						.get("addtime") : "";
				addTime = AccountService.toDateString(addTime);
				// The status must be present and numeric; otherwise Integer.parseInt throws inside
				// the listener.
				if (Integer.parseInt(status) == 1) {
					loader.message.what = 3;
					loader.message.obj = addTime;
				}
				else {
					loader.message.what = 6;
				}
			}
			else {
				loader.message.what = -1;
			}
		}
		else {
			loader.message.what = -1;
		}
		loader.callback.handle(loader.message);
	}
}
