/*
 * Fetches a topic list for one named tab and turns the parsed result into a Message for a
 * MessageCallback. requestTopics builds the getTopics URL from the configured base URL and the
 * caller's map, then queues it. TopicListResponseListener or FaqTopicErrorListener then calls back
 * into deliverTopics. For some tabs, deliverTopics also stores the result's count in a place
 * chosen by the tab name and by source.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.faq.fragment.FaqViewPagerFragment;
import com.obdera.med.safe.ui.nav.MessageCallback;
import app.store.ConfigManager;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaqTopicRequest {

	Context context;
	String tabName;
	private MessageCallback handler;

	public FaqTopicRequest(Context context, MessageCallback handler,
			String tabName) {
		this.context = context;
		this.handler = handler;
		this.tabName = tabName;
	}

	/**
	 * Only read for the 问答 tab, so setSource must run before a reply arrives. A value of 1 sends
	 * the count to AppPreferences; any other value writes it to FaqViewPagerFragment.siteId.
	 */
	private int source = 0;

	public void setSource(int source) {
		this.source = source;
	}

	public void requestTopics(int requestType, int page, int requestCode,
			Map<String, String> map) {
		String url = UrlUtils.buildUrl(ConfigManager.getInstance().getProperties()
				.getProperty("baseurl") + "/interfaces/mobile.getTopics.v2.php",
				map);
		InputStreamRequest request = new InputStreamRequest(url,
				new TopicListResponseListener(this, map, requestType, page,
						requestCode), new FaqTopicErrorListener(this,
						requestType, page, requestCode));
		// The tab name is the queue tag, so all requests from one tab share one tag in the queue.
		BaseApplication.getInstance().addToRequestQueue(request, tabName);
	}

	@SuppressWarnings("unchecked")
	public void deliverTopics(int requestType, int page, int requestCode,
			ResponseData result) {

		Message msg = new Message();

		try {
			if (result != null) {
				// The unchecked cast assumes getData holds a list of maps. Any other type throws
				// ClassCastException, which the catch turns into 104 with an empty list.
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result.getData();
				if ((list == null) || (list.isEmpty())) {
					msg.what = 109;
					msg.obj = new ArrayList<HashMap<String, Object>>();
				} else {
					msg.what = 103;
					msg.obj = list;
					if ("问答".equals(tabName)) {
						if (source == 1) {
							AppPreferences.getInstance()
									.setTitleFreshNumber(
											String.valueOf(result.getNums()));
						} else {
							FaqViewPagerFragment.siteId = result.getNums();
						}
					} else if ("首页".equals(tabName)) {
						MainOtherView2.itemCount = result.getNums();

					}

				}

			} else {
				msg.what = 104;
				msg.obj = new ArrayList<HashMap<String, Object>>();
			}

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 104;
			msg.obj = new ArrayList<HashMap<String, Object>>();
		}

		// arg1 and arg2 are set on every path, including failure, so the receiver can match any
		// message to its request.
		msg.arg1 = requestCode;
		msg.arg2 = requestType;
		this.handler.deliver(msg);
	}
}
