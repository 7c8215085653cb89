/*
 * Keeps the caller's arg1, requestCode and arg2, and on a failed request calls deliverResult with
 * a null result, which becomes message -1 with an empty list.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;


/**
 * Delivers an empty result when the topic request fails.
 */
class TopicsErrorListener implements Response.ErrorListener{
	final TopicLoader loader;
	final int arg2;
	
	final int requestCode;
	
	final int arg1;
	
	TopicsErrorListener(TopicLoader loader, int arg2, int requestCode, int arg1) {
		this.loader = loader;
		this.arg2 = arg2;
		this.requestCode = requestCode;
		this.arg1 = arg1;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		loader.deliverResult(arg2, requestCode, arg1, null);
	}
}
