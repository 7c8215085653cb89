/*
 * Passes the upload server's reply to the composer's handler as message 5.
 */
package com.obdera.med.safe.faq.view;

import com.android.volley.Response;
import android.os.Message;

import app.util.UrlUtils;

class UploadCallback implements Response.Listener<String> {
	
	final ReplyComposer owner;
	
	UploadCallback(ReplyComposer owner) {
		this.owner = owner;
	}

	
	@Override
	public void onResponse(String response) {
		// A non-empty reply travels as the message object, which UploadHandler then uses as the
		// time value; an empty reply sends a bare message 5.
		if (UrlUtils.isNotEmpty(response)) {
			Message msg = this.owner.handler.obtainMessage(5);
			msg.obj = response;
			owner.handler.sendMessage(msg);
		} else
			this.owner.handler.sendEmptyMessage(5);
		
	}

}
