/*
 * Logs the successful JSON response of a NewsInfoActivity request under tag "bbb"; the activity is
 * not touched.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Response;
import android.util.Log;

import org.json.JSONObject;

class ShareSuccessListener implements Response.Listener<JSONObject> {

	final NewsInfoActivity activity;

	ShareSuccessListener(NewsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject obj) {
		Log.e("bbb", obj.toString());
	}

}
