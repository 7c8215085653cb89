/*
 * Volley error callback for FavDelRequest. It sends a Message with what -2, which differs from the
 * -1 used for an unparsable reply; if the owner has no handler, nothing is sent.
 */
package com.obdera.med.safe.forum.request;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavDelErrorListener implements Response.ErrorListener {
	final FavDelRequest owner;

	FavDelErrorListener(FavDelRequest favDelRequest) {
		owner = favDelRequest;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (this.owner.handler != null) {
			Message msg = new Message();
			msg.what = -2;
			this.owner.handler.deliver(msg);
		}
	}
}
