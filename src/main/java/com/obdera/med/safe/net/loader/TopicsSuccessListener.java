/*
 * Keeps the request parameters and the caller's arg values. On a response it hands the stream to
 * the shared ForumXmlParser with the from and time parameters. Whatever the parser returns,
 * including null, then goes to deliverResult.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import java.io.InputStream;
import java.util.Map;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

/**
 * Parses the topic response and hands it to the loader.
 */
class TopicsSuccessListener implements Response.Listener<InputStream>{
	final TopicLoader loader;
	final Map params;
	final int arg2;
	final int requestCode;
	final int arg1;
	
	TopicsSuccessListener(TopicLoader loader, Map params, int arg2,
                                 int requestCode, int arg1) {
		this.loader = loader;
		this.params = params;
		this.arg2 = arg2;
		this.requestCode = requestCode;
		this.arg1 = arg1;
	}
	@Override
	public void onResponse(InputStream inputStream) {
		ForumXmlParser parser = ForumXmlParser.getInstance();
		// from and time are cast to String, so params must hold string values; a missing key
		// passes null to the parser.
		ResponseData result = parser.parseReplyPage(loader.context,
				inputStream, 0, (String) params.get("from"),
				(String) params.get("time"), "");
		loader.deliverResult(arg2, requestCode, arg1, result);
	}
}
