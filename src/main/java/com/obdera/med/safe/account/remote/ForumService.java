/*
 * Builds signed URLs for the forum endpoints and queues them on the application's shared Volley
 * queue. Listener classes receive the responses and report through the view callback. Each request
 * sends the MD5 of the configured pkey plus an apply-time string, along with that time itself, and
 * each method formats the time differently. parseForums turns a forum-list stream into a
 * ResponseData through ForumListHandler and stores the forums as a side effect. A userId set
 * through setUserId changes how loadMyInterests identifies the user.
 */
package com.obdera.med.safe.account.remote;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.health.entity.TopicItem;
import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumService {

	Context context;
	
	ForumStore dbHelper;

	private int userId;

	private int topicId;

	
	private ModelApplication app;

	MessageCallback view;

	String content = "";

	List<ReplyGroup> forums = new ArrayList<ReplyGroup>();

	Message message;

	public ForumService(MessageCallback callback, Context context) {
		super();
		view = callback;
		this.context = context;
		// The context must be an Activity whose application is a ModelApplication; anything else
		// throws ClassCastException.
		app = (ModelApplication) ((Activity) context).getApplication();
		// A single Message is reused by the listeners, and each response overwrites its what and
		// obj.
		message = new Message();		
	}

	public void loadForums() {	
		Map<String, String> params = new HashMap<String, String>();
		// Formatted to the second, so the key changes every second and must be computed together
		// with the applytime it is sent with.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String applyTime = df.format(new Date());
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("act", "nav");
		params.put("siteid", AppIds.primaryCode);
		params.put("key", key);
		params.put("applytime", applyTime);
		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getForums.v2.php", params);
		InputStreamRequest forumRequest = new InputStreamRequest(url,
				new FaqSuccessListener(this), new FaqErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(forumRequest);
		
	}

	public void setUserId(int Uid) {
		userId = Uid;
	}

	public void deleteFavorites(List<TopicItem> list) {
		// Builds comma-separated ids with a trailing comma: topics 7 and 9 give "7,9,". The
		// topicId field ends up holding the last id.
		String topicIds = "";
		for (int i = 0; i < list.size(); i++) {
			TopicItem topic = list.get(i);
			topicId = topic.getTopicId();
			topicIds += topicId + ",";
		}

		Map<String, String> params = new HashMap<String, String>();
		// Here the time comes from DateUtils.formatDate, unlike the local formats used by the
		// other two methods.
		String applyTime = DateUtils.formatDate(new Date());
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("uid", PageExtra.getUserId());
		params.put("topicid", topicIds);
		params.put("key", key);
		params.put("applytime", applyTime);

		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.delFav.php", params);

		InputStreamRequest faqRequest = new InputStreamRequest(url,
				new QueryResponseListener(this), new QueryErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(faqRequest);
	} 
	public void loadMyInterests(int start, int flagpic, String key) {
		Map<String, String> params = new HashMap<String, String>();
		// Day-only format, so the signature stays the same for the whole day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String applyTime = df.format(new Date());
		String skey = Md5Util.md5(AppConfig.getPkey() + applyTime);
		// Appended to the caller's key in forumid: a key of "12" gives "12,480".
		int second = 480;
		params.put("from", "myinterests");
		// A non-zero userId is sent as both SID and uid. Otherwise uid comes from PageExtra, and
		// SID is sent only when the stored section is non-empty.
		if (userId != 0) {
			params.put("SID", String.valueOf(userId));
			params.put("uid", String.valueOf(userId));
		} else {
			params.put("uid", PageExtra.getUserId());
			String section = PageExtra.getPageSection();
			if (section == null || section.equals("")) {

			} else {
				params.put("SID", PageExtra.getPageSection());
			}
		}
		params.put("pictag", "0");
		params.put("verifytag", "0");
		params.put("newtag", "1");
		params.put("forumid", key + "," + second);

		params.put("offset", String.valueOf(start));
		params.put("siteid", AppIds.primaryCode);
		// The page size is fixed at 20, and offset is the caller's start.
		params.put("num", String.valueOf(20));
		params.put("key", skey);
		params.put("applytime", applyTime);
		requestTopics(start, flagpic, params);
	}

	private void requestTopics(int offset, int tag, Map<String, String> params) {

		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getTopics.v2.php", params);
		// The tag and the full parameter map travel with ResultListener so it can interpret the
		// response.
		InputStreamRequest stringRequest = new InputStreamRequest(url,
				new ResultListener(this, tag, params), new ResultErrorListener(
						this));
		BaseApplication.getInstance().addToRequestQueue(stringRequest);
	}

	public ResponseData parseForums(InputStream stream) {
		// A new ForumStore is created on every parse, before the handler runs, because
		// ForumListHandler saves through it.
		dbHelper = new ForumStore(context);
		ResponseData rd = new ResponseData(200);
		if (stream != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(stream);
			ForumListHandler handler = new ForumListHandler(this, rd, rd);
			int code = parser.parseXml(handler);
			// Returns rd only when the parser reports 100. Any other code, or a null stream,
			// yields null, so callers must check for null.
			return code == 100 ? rd : null;
		}
		else {
			return null;
		}
	}
}
