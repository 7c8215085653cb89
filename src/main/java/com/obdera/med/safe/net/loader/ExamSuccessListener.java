package com.obdera.med.safe.net.loader;

import android.os.Message;

import c.a.a.s.c_2;

import org.json.JSONObject;

/**
 * Handles the exam info response.
 */
class ExamSuccessListener implements c_2<JSONObject> {

	final ExamLoader owner;

	ExamSuccessListener(ExamLoader owner) {
		this.owner = owner;
	}

	@Override
	public void a(JSONObject response) {
		// handleResponse delivers the chapters first; this second message with what = 5 follows
		// every time.
		owner.handleResponse(response);
		Message msg = new Message();
		msg.what = 5;
		owner.callback.deliver(msg);
	}
}
