/*
 * A failed request still sends message 5, so UploadHandler falls back to the local current time.
 */
package com.obdera.med.safe.faq.view;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class UploadErrorCallback implements Response.ErrorListener {

	final ReplyComposer owner;
	
	UploadErrorCallback(ReplyComposer owner) {
		this.owner = owner;
	}

	
	@Override
	public void onErrorResponse(VolleyError e) {
		this.owner.handler.sendEmptyMessage(5);
	}

}
