/*
 * Processes a reply-page response. It parses the stream with ForumXmlParser, using the page index
 * and the from and time entries of the request parameters. On success it reports what 5, with the
 * index in arg1 and the data in obj; on failure it reports what 6.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;
import java.util.Map;

class ResultListener implements Response.Listener<InputStream> {

	final ForumService service;
	final int index;
	/**
	 * Raw map whose from and time values are cast to String, so values of any other type throw
	 * ClassCastException.
	 */
	final Map params;

	ResultListener(ForumService service, int index, Map params) {
		this.service = service;
		this.index = index;
		this.params = params;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData responseData = ForumXmlParser
				.getInstance()
				.parseReplyPage(
						this.service.context,
						stream,
						this.index,
						(String) this.params.get("from"),
						(String) this.params.get("time"),
						"");
		if ((responseData == null)
				|| (responseData.getStatus() != 1)) {
			// On failure arg1 and obj are not reset, so they keep the values from the previous
			// reply.
			this.service.message.what = 6;
		} else {
			this.service.message.what = 5;
			this.service.message.arg1 = this.index;
			this.service.message.obj = responseData.getData();
		}
		this.service.view.handle(this.service.message);
	}
}
