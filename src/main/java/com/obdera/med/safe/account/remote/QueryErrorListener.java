/*
 * Volley error callback for the post-detail query. It sets what 2 on the service's shared Message
 * and passes the message to the service's view.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class QueryErrorListener implements Response.ErrorListener {
	final ForumService service;

	QueryErrorListener(ForumService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.service.message.what = 2;
		this.service.view.handle(this.service.message);
	}
}
