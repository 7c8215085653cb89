package com.obdera.med.safe.health.ui;

import android.util.Log;

import org.json.JSONObject;

class ShareSuccessListener implements c.a.a.s.c_2<JSONObject> {

	final NewsInfoActivity activity;

	ShareSuccessListener(NewsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(JSONObject obj) {
		// On success the response is only logged.
		Log.e("bbb", obj.toString());
	}

}
