/*
 * Fetches home topics from the getTopics interface and reports them to a MessageCallback. setArgs
 * must run before fetch: fetch builds its URL from params, and the listeners read params and type
 * from this object when the reply arrives.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;
import logging.Logs;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeTopicRequest {

	Context context;

	private MessageCallback handler;

	public HomeTopicRequest(Context context, MessageCallback handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * HomeTopicListener reads these when the reply arrives, not when the request is sent. Calling
	 * setArgs again before a reply therefore changes what that reply is parsed and reported with.
	 */
	Map<String, String> params;
	int type;
	private String tag;

	public void setArgs(int type, Map<String, String> params, String tag) {
		this.type = type;
		this.params = params;
		this.tag = tag;
	}

	public void fetch() {
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getTopics.v2.php", params);
		Logs.debug("dmh", "url2::" + url);
		InputStreamRequest request = new InputStreamRequest(url,
				new HomeTopicListener(this), new HomeTopicErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@SuppressWarnings("unchecked")
	public void deliverTopics(int type, ResponseData result) {

		// Sets only what and obj: 103 with the list, 109 for a null or empty list, and 104 for a
		// null result or a failed cast. arg1 and arg2 stay 0.
		Message msg = new Message();
		try {
			if (result != null) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result.getData();
				if ((list == null) || (list.isEmpty())) {
					msg.what = 109;
				} else {
					msg.what = 103;
					msg.obj = list;
				}
			} else {
				msg.what = 104;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 104;
		}
		this.handler.deliver(msg);
	}

}
