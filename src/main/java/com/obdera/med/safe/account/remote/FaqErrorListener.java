/*
 * Volley error callback for a forum request. It sets what to 2 on the service's shared Message and
 * passes that message to the service's view.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class FaqErrorListener implements Response.ErrorListener {
	final ForumService service;

	FaqErrorListener(ForumService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.service.message.what = 2;
		this.service.view.handle(this.service.message);
	}
}
