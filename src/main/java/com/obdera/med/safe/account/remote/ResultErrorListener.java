package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ResultErrorListener implements Response.ErrorListener {
	final ForumService pm;

	ResultErrorListener(ForumService paramForumService) {
		this.pm = paramForumService;
	}

	@Override
	public void onErrorResponse(VolleyError paramError) {
		this.pm.message.what = 2;
		this.pm.view.handle(this.pm.message);
	}
}
