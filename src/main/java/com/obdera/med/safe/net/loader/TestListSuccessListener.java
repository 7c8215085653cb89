/*
 * Delivers message 0 with the parsed test list. It delivers message 2 with no obj when
 * parseTestList returns null or throws JSONException, so a message goes out either way.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import android.os.Message;

import com.obdera.med.safe.health.entity.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TestListSuccessListener implements Response.Listener<JSONObject> {

	final TestListLoader loader;

	TestListSuccessListener(TestListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(JSONObject response) {
		Message msg = new Message();
		try {
			List<UserInfo> userInfos = loader.parseTestList(response);
			if (userInfos != null) {
				msg.obj = userInfos;
				msg.what = 0;
			} else {
				msg.what = 2;
			}
		} catch (JSONException e) {
			msg.what = 2;
			e.printStackTrace();
		}
		loader.callback.deliver(msg);
	}
}
