package com.obdera.med.safe.net.loader;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

/**
 * Falls back to the local exam data when the request fails.
 */
class ExamErrorListener implements b_2 {

	final ExamLoader owner;

	ExamErrorListener(ExamLoader owner) {
		this.owner = owner;
	}

	@Override
	public void a(x error) {
		// A null response makes handleResponse read the questions from sqlite.
		owner.handleResponse(null);
		// The error toast is shown even when the local data loads.
		ToastUtil.show(owner.context, owner.context.getString(R.string.neterror));
		Message msg = new Message();
		msg.what = 5;
		owner.callback.deliver(msg);
	}
}
