/*
 * Volley error callback for FaqTopicRequest. It keeps the type, page and code of its request, so a
 * failed fetch is reported through the same deliverTopics path as a successful one.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FaqTopicErrorListener implements Response.ErrorListener {
	final FaqTopicRequest owner;
	final int requestType;
	final int page;
	final int requestCode;

	FaqTopicErrorListener(FaqTopicRequest faqTopicRequest, int requestType,
			int page, int requestCode) {
		owner = faqTopicRequest;
		this.requestType = requestType;
		this.page = page;
		this.requestCode = requestCode;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A null result makes deliverTopics send what 104 with an empty list.
		owner.deliverTopics(requestType, page, requestCode, null);
	}
}
