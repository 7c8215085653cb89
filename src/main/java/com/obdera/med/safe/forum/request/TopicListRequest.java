/*
 * Fetches topic or reply lists from the getTopics interface, with a retry count set by the caller,
 * and turns the parsed result into a Message for a MessageCallback. requestTopics stores its
 * arguments on this object, builds the URL from params, and attaches TopicListListener and
 * TopicListErrorListener, both of which end in deliverTopics. deliverTopics chooses what by the
 * request type, and for type 107 it also records the total count.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;
import logging.Logs;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicListRequest {

	Context context;

	private MessageCallback handler;

	public TopicListRequest(Context context, MessageCallback handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Set from getNums on each non-null type 107 reply; otherwise it keeps its last value.
	 */
	public int total = 0;

	Map<String, String> params = new HashMap<String, String>();
	private int type;
	private int page;
	private int requestCode;
	private String cacheKey;

	public void requestTopics(int type, int page, int requestCode,
			Map<String, String> params, String key, int maxRetries) {
		this.type = type;
		this.page = page;
		this.requestCode = requestCode;
		// TopicListListener takes from and time out of this map when it is made below.
		this.params = params;
		this.cacheKey = key;
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getTopics.v2.php", params);
		Logs.debug("dmh", "url2::" + url);
		InputStreamRequest request = new InputStreamRequest(url,
				new TopicListListener(this, type, page, requestCode),
				new TopicListErrorListener(this, type, page, requestCode));

		// A negative count is clamped to 0, so the request is tried once with no retries.
		if (maxRetries < 0) {
			maxRetries = 0;
		}
		// Allows 10000 ms per try with a backoff multiplier of 1.0, so every retry gets the same
		// 10 seconds; with maxRetries 2, the request may be tried up to three times.
		RetryPolicy retry = new DefaultRetryPolicy(10000, maxRetries, 1.0f);
		request.setRetryPolicy(retry);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@SuppressWarnings("unchecked")
	public void deliverTopics(int type, int page, int requestCode,
			ResponseData response) {
		Message msg = new Message();
		// A non-null response whose type is not 107, 110 or 111 leaves what at its default of 0.
		if (response != null) {
			if (type == 110
					|| type == 111) {
				try {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response
							.getData();
					if ((list == null) || (list.isEmpty())) {
						msg.what = 109;
					} else {
						msg.what = 102;
						msg.arg1 = requestCode;
						msg.obj = list;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					msg.what = 104;
				}
			} else if (type == 107) {
				try {
					this.total = response.getNums();
					// A count of 0 is never written, so the stored title fresh number keeps its
					// previous value.
					if(this.total != 0){
						AppPreferences.getInstance().setTitleFreshNumber(String.valueOf(total));
					}
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response
							.getData();

					// size() <= 0 acts as isEmpty here, so an empty 107 list gives 109, the same
					// as the other types.
					if ((list == null) || (list.size() <= 0)) {
						msg.what = 109;
					} else {
						msg.what = 102;
						msg.arg1 = requestCode;
						msg.obj = list;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					msg.what = 104;
				}
			}
		} else {
			try {
				msg.what = 104;
			} catch (Exception ex) {
				ex.printStackTrace();
				msg.what = 104;
			}
		}
		// arg2 carries the type on every path, while arg1 carries requestCode only on the 102
		// path.
		msg.arg2 = type;
		this.handler.deliver(msg);
	}
}
