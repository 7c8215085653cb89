/*
 * Requests a topic list as a stream from the configured baseurl and turns the parsed result into
 * one callback message. TopicsSuccessListener parses the stream and TopicsErrorListener passes
 * null, and both end in deliverResult. deliverResult copies the caller's arg1 and arg2 into the
 * message unchanged, so the receiver gets them back with the result.
 */
package com.obdera.med.safe.net.loader;

import android.content.Context;
import android.os.Message;

import app.store.ConfigManager;
import logging.Logs;
import app.util.UrlUtils;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;
import java.util.Map;

public class TopicLoader {
	private MessageCallback callback;
	private String cachedVersion = "0";
	Context context;

	public TopicLoader(Context context, MessageCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Requests the topic list; the result is delivered through the callback.
	 */
	public void fetchTopics(int arg2, int requestCode, int arg1,
			Map<String, String> params) {
		String urlpath = ConfigManager.getInstance()
				.getProperties().getProperty("baseurl")
				+ "/interfaces/mobile.getTopics.v2.php";
		String url = UrlUtils.buildUrl(urlpath, params);
		Logs.debug("dmh", "url===="+url);
		com.android.volley.toolbox.InputStreamRequest request = new com.android.volley.toolbox.InputStreamRequest(url,
				new TopicsSuccessListener(this, params, arg2, requestCode, arg1),
				new TopicsErrorListener(this, arg2, requestCode, arg1));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * what is the topic count when there are topics, -2 for an empty or missing list, and -1 for a
	 * null result or any exception; obj is never null. Example: 12 topics give what 12.
	 */
	public void deliverResult(int arg2, int requestCode, int arg1, ResponseData result) {
		Message msg = new Message();
		try {
			if (result != null) {
				// If data is not a list, this cast throws ClassCastException, which the catch
				// below turns into -1.
				ArrayList topics = (ArrayList) result.getData();
				if (topics != null && topics.size() > 0) {
					msg.what = topics.size();
					msg.obj = topics;
				} else {
					msg.what = -2;
					msg.obj = new ArrayList<Object>();
				}
			} else {
				msg.what = -1;
				msg.obj = new ArrayList<Object>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = new ArrayList<Object>();
		}
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		callback.deliver(msg);
	}
}
