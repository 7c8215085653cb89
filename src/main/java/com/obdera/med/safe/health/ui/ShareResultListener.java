/*
 * Reads the share response: when "code" parses to 1 it stores "downurl" in activity.newsKey and
 * shows the share count followed by 人分享过 in sourceText.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Response;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultListener implements Response.Listener<JSONObject> {

	final NewsInfoActivity activity;

	ShareResultListener(NewsInfoActivity activity) {
		this.activity = activity;
	}

	private String shareTimes;

	@Override
	public void onResponse(JSONObject obj) {
		Log.e("获取分享的结果", obj.toString());

		try {
			// The code arrives as a string; a non-numeric value or any missing key ends in a
			// printed stack trace and leaves the views unchanged.
			int statusCode = Integer.parseInt(obj.getString("code"));
			if (statusCode == 1) {
				shareTimes = obj.getString("shareTimes");
				activity.newsKey = obj.getString("downurl");
				activity.sourceText.setText(shareTimes + "人分享过");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
