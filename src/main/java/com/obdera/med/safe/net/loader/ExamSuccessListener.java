/*
 * Passes the json to ExamLoader.handleResponse, which delivers the data message 0 or 3, then
 * delivers message 5 afterwards.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import android.os.Message;


import org.json.JSONObject;

/**
 * Handles the exam info response.
 */
class ExamSuccessListener implements Response.Listener<JSONObject> {

	final ExamLoader owner;

	ExamSuccessListener(ExamLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		owner.handleResponse(response);
		Message msg = new Message();
		msg.what = 5;
		owner.callback.deliver(msg);
	}
}
