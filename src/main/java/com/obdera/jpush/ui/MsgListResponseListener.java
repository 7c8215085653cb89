/*
 * Volley success callback for the message list. It parses each entry of pushMsgList into a
 * PushMessage, saves the list to MessageHistory, redraws from history and hides the loading pager.
 */
package com.obdera.jpush.ui;

import android.view.View;

import app.push.PushMessage;

import com.android.volley.Response;
import com.obdera.jpush.core.MessageHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MsgListResponseListener implements Response.Listener<JSONObject> {
	final MsgInfoFragment fragment;

	MsgListResponseListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject json) {
		ArrayList<PushMessage> pushList = new ArrayList<PushMessage>();
		JSONArray jsonArray;
		try {
			jsonArray = json.getJSONArray("pushMsgList");
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					PushMessage pushInfo = new PushMessage();
					pushInfo.parseJson(jsonArray.optJSONObject(i));
					pushList.add(pushInfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MessageHistory.saveAll(fragment.context, pushList);
		fragment.showMessageList();
		fragment.progressPager.setVisibility(View.GONE);
	}
}
