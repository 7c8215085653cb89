/*
 * Fetches the list of tests and turns the json into UserInfo objects. fetchTestList sends a signed
 * GET for indexes 0 to 1000 with the queue tag d. TestListSuccessListener then calls parseTestList
 * on the reply. parseTestList returns null when the testInfo array is absent or the code is not 1.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.health.entity.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestListLoader {

	/**
	 * context and callback are read directly by the two listeners in this package.
	 */
	Context context;

	MessageCallback callback;

	public TestListLoader(Context context, MessageCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Fetch from network.
	 */
	public void fetchTestList() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtils.formatDateTime(new Date());
		String pkey = Md5Util.md5(time + AppConfig.getTestInfoKey());
		params.put("pkey", pkey);
		params.put("time", time);
		// The whole range from index 0 to 1000 is asked for in one request; nothing here requests
		// later pages.
		params.put("startIndex", "0");
		params.put("endIndex", "1000");
		String urlPath = AppConfig.getServiceTimeBaseUrl()+"/newApi/other/ws/getTestInfo.shtm";
		String url = UrlUtils.buildUrl(urlPath, params);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, new TestListSuccessListener(this), new TestListErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, "d");
	}

	/**
	 * 解析试卷列表
	 */
	public List<UserInfo> parseTestList(JSONObject object) throws JSONException {
		// testInfo is checked before code, so a reply without it returns null even when code is 1.
		if (object.isNull("testInfo")) {
			return null;
		}
		JSONArray testInfo = object.getJSONArray("testInfo");
		// analyze jsonData
		int code = Integer.parseInt(object.getString("code"));
		if (code != 1) {
			return null;
		}
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		for (int i = 0; i < testInfo.length(); i++) {
			// UserInfo fields hold test data: testid in userId, testname in nickname, updatetime
			// in email, status in phone and sequence in avatarUrl; a missing key makes getString
			// throw JSONException.
			UserInfo userInfo = new UserInfo();
			JSONObject item = testInfo.getJSONObject(i);
			String testId = item.getString("testid");
			String testName = item.getString("testname");
			String updateTime = item.getString("updatetime");
			String status = item.getString("status");
			String sequence = item.getString("sequence");

			userInfo.setUserId(testId);
			userInfo.setNickname(testName);
			userInfo.setEmail(updateTime);
			userInfo.setPhone(status);
			userInfo.setAvatarUrl(sequence);
			userInfos.add(userInfo);
		}
		return userInfos;
	}
}
