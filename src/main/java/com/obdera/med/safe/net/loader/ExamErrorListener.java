/*
 * When the request fails, this makes ExamLoader fall back to its sqlite data by passing a null
 * response. It then shows the network-error toast and delivers message 5, so the data message
 * reaches the receiver before the 5.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

/**
 * Falls back to the local exam data when the request fails.
 */
class ExamErrorListener implements Response.ErrorListener {

	final ExamLoader owner;

	ExamErrorListener(ExamLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.handleResponse(null);
		ToastUtil.show(owner.context, owner.context.getString(R.string.neterror));
		Message msg = new Message();
		msg.what = 5;
		owner.callback.deliver(msg);
	}
}
