/*
 * Processes a post-detail reply. It parses the stream with ForumXmlParser and sets what 3 with the
 * data when the status is 1. Otherwise it sets what 4 with a null obj.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;

class QueryResponseListener implements Response.Listener<InputStream> {
	final ForumService service;

	QueryResponseListener(ForumService service) {
		this.service = service;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData responseData = ForumXmlParser.getInstance()
				.parsePostDetail(stream);
		// With a null stream the message is passed on unchanged, keeping its previous what and
		// obj.
		if (stream != null) {
			if ((responseData != null) && (responseData.getStatus() == 1)) {
				this.service.message.what = 3;
				this.service.message.obj = responseData;
			} else {
				this.service.message.what = 4;
				this.service.message.obj = null;
			}
		}
		this.service.view.handle(this.service.message);
	}
}
